/*
 * Maps one family-member row to the "familymember" table through the DbTable, DbColumn and
 * DbPrimaryKey annotations, with every column held as a String. Setters take strings, and many
 * getters parse them into Integer, Long or Double on each call. The getters deal with empty
 * strings in different ways: some return 0, some return null, and some call the parser directly
 * and throw. Only getUser_gender also accepts null; every other parsing getter throws
 * NullPointerException on a null field.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

import unnamed.DbColumn;
import unnamed.DbPrimaryKey;
import unnamed.DbTable;

/** 家庭成员 */
@DbTable(name = "familymember")
public class FamilyMember implements Serializable {

	/**
	 * Local primary key in column _id. It is boxed so it can stay null until set, and it is
	 * separate from the string id column below.
	 */
	@DbPrimaryKey
	@DbColumn(name = "_id")
	private Integer _ID; // _id
	@DbColumn(name = "id")
	private String id;// 用户标识
	@DbColumn(name = "user_email")
	private String user_email; // 用户邮箱
	@DbColumn(name = "user_name")
	private String user_name;// 用户昵称

	@DbColumn(name = "user_pwd")
	private String user_pwd;// 用户密码
	@DbColumn(name = "user_gender")
	private String user_gender;// 用户性别
	@DbColumn(name = "user_birth")
	private String user_birth;// 用户生日

	@DbColumn(name = "user_birth_china")
	private String user_birth_china;// 用户农历生日
	@DbColumn(name = "user_date_type")
	private String user_date_type; // 生日日期类型
	@DbColumn(name = "user_birth_left_day")
	private String user_birth_left_day;// 距离生日剩余天数
	@DbColumn(name = "user_birth_age")
	private String user_birth_age;// 用户年龄
	@DbColumn(name = "user_marry_left_day")
	private String user_marry_left_day; // 距离结婚纪念日剩余天数
	@DbColumn(name = "user_marry_age")
	private String user_marry_age;// 用户结婚周年年龄
	@DbColumn(name = "user_reg_date")
	private String user_reg_date;// 用户注册日期

	@DbColumn(name = "user_load_date")
	private String user_load_date;// 用户系统最后登陆日期

	@DbColumn(name = "user_picture")
	private String user_picture;// 用户头像
	@DbColumn(name = "user_ios_picture")
	private String user_ios_picture;// ios头像

	@DbColumn(name = "user_category")
	private String user_category;
	@DbColumn(name = "user_mobile")
	private String user_mobile;// 用户手机

	@DbColumn(name = "user_type")
	private String user_type;
	/**
	 * The getter carries out the rule in this comment: an empty string reads as 0.
	 */
	@DbColumn(name = "user_open_type")
	private String user_open_type;// 用户帐号开通的类别，为空时取0
	@DbColumn(name = "user_marry_date")
	private String user_marry_date;// 婚期/结婚纪念日

	@DbColumn(name = "user_cons_main")
	private String user_cons_main;// 星座1
	@DbColumn(name = "user_cons_other")
	private String user_cons_other;// 星座2
	@DbColumn(name = "user_visible")
	private String user_visible;// 名片是否可见
	@DbColumn(name = "isAdmin")
	private String isAdmin;
	@DbColumn(name = "info_lat")
	private String info_lat;
	@DbColumn(name = "info_lng")
	private String info_lng;
	@DbColumn(name = "info_content")
	private String info_content;
	@DbColumn(name = "info_content_short")
	private String info_content_short;
	@DbColumn(name = "info_date")
	private String info_date;
	@DbColumn(name = "apn_identifier")
	private String apn_identifier;
	@DbColumn(name = "animal")
	private String animal;

	public Integer get_ID() {
		return _ID;
	}

	public void set_ID(Integer _id) {
		this._ID = _id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	/**
	 * The only parsing getter that checks for null: null or "" gives 0, "1" gives 1, and any
	 * non-numeric text throws NumberFormatException.
	 */
	public Integer getUser_gender() {
		if (user_gender == null || user_gender.length() == 0) {
			return 0;
		} else {
			return Integer.parseInt(user_gender);
		}
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public Long getUser_birth() {
		// Parsed as a long: "" gives 0, "123" gives 123L, and a null field throws
		// NullPointerException.
		return user_birth.length() == 0 ? 0l : Long.parseLong(user_birth);
	}

	public void setUser_birth(String user_birth) {
		this.user_birth = user_birth;
	}

	public String getUser_birth_china() {
		return user_birth_china;
	}

	public void setUser_birth_china(String user_birth_china) {
		this.user_birth_china = user_birth_china;
	}

	public Integer getUser_date_type() {
		// No empty check: "" throws NumberFormatException, and "2" gives 2.
		return Integer.parseInt(user_date_type);
	}

	public void setUser_date_type(String user_date_type) {
		this.user_date_type = user_date_type;
	}

	public Integer getUser_birth_left_day() {
		// An empty string gives null, not 0, so assigning the result to an int unboxes and throws;
		// "15" gives 15.
		return user_birth_left_day.length() == 0 ? null : Integer.parseInt(user_birth_left_day);
	}

	public void setUser_birth_left_day(String user_birth_left_day) {
		this.user_birth_left_day = user_birth_left_day;
	}

	public Integer getUser_birth_age() {
		// Same rule as the birth-left-day getter: "" gives null, otherwise the text is parsed as
		// an int.
		return user_birth_age.length() == 0 ? null : Integer.parseInt(user_birth_age);
	}

	public void setUser_birth_age(String user_birth_age) {
		this.user_birth_age = user_birth_age;
	}

	public Integer getUser_marry_left_day() {
		// "" gives null, otherwise the text is parsed as an int, like the other left-day getter.
		return user_marry_left_day.length() == 0 ? null : Integer.parseInt(user_marry_left_day);
	}

	public void setUser_marry_left_day(String user_marry_left_day) {
		this.user_marry_left_day = user_marry_left_day;
	}

	/**
	 * Returned as the raw string, unlike user_birth_age, which is parsed.
	 */
	public String getUser_marry_age() {
		return user_marry_age;
	}

	public void setUser_marry_age(String user_marry_age) {
		this.user_marry_age = user_marry_age;
	}

	public String getUser_reg_date() {
		return user_reg_date;
	}

	public void setUser_reg_date(String user_reg_date) {
		this.user_reg_date = user_reg_date;
	}

	public Long getUser_load_date() {
		// "" gives 0L; other text is parsed as a long.
		return user_load_date.length() == 0 ? 0l : Long.parseLong(user_load_date);
	}

	public void setUser_load_date(String user_load_date) {
		this.user_load_date = user_load_date;
	}

	public String getUser_picture() {
		return user_picture;
	}

	public void setUser_picture(String user_picture) {
		this.user_picture = user_picture;
	}

	public String getUser_ios_picture() {
		return user_ios_picture;
	}

	public void setUser_ios_picture(String user_ios_picture) {
		this.user_ios_picture = user_ios_picture;
	}

	public Integer getUser_category() {
		// "" gives 0, "3" gives 3.
		return user_category.length() == 0 ? 0 : Integer.parseInt(user_category);
	}

	public void setUser_category(String user_category) {
		this.user_category = user_category;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public Integer getUser_open_type() {
		return user_open_type.length() == 0 ? 0 : Integer.parseInt(user_open_type);
	}

	public void setUser_open_type(String user_open_type) {
		this.user_open_type = user_open_type;
	}

	public Long getUser_marry_date() {
		// "" gives 0L; other text is parsed as a long.
		return user_marry_date.length() == 0 ? 0l : Long.parseLong(user_marry_date);
	}

	public void setUser_marry_date(String user_marry_date) {
		this.user_marry_date = user_marry_date;
	}

	public String getUser_cons_main() {
		return user_cons_main;
	}

	public void setUser_cons_main(String user_cons_main) {
		this.user_cons_main = user_cons_main;
	}

	public String getUser_cons_other() {
		return user_cons_other;
	}

	public void setUser_cons_other(String user_cons_other) {
		this.user_cons_other = user_cons_other;
	}

	public Integer getUser_visible() {
		// No empty check: "" or null throws, and "1" gives 1.
		return Integer.parseInt(user_visible);
	}

	public void setUser_visible(String user_visible) {
		this.user_visible = user_visible;
	}

	public Integer getIsAdmin() {
		// No empty check, like getUser_visible: the stored text must be an integer.
		return Integer.parseInt(isAdmin);
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public Double getInfo_lat() {
		// "" gives 0.0, and "39.9" gives 39.9; the same rule applies to info_lng.
		return info_lat.length() == 0 ? 0d : Double.parseDouble(info_lat);
	}

	public void setInfo_lat(String info_lat) {
		this.info_lat = info_lat;
	}

	public Double getInfo_lng() {
		return info_lng.length() == 0 ? 0d : Double.parseDouble(info_lng);
	}

	public void setInfo_lng(String info_lng) {
		this.info_lng = info_lng;
	}

	public String getInfo_content() {
		return info_content;
	}

	public void setInfo_content(String info_content) {
		this.info_content = info_content;
	}

	public String getInfo_content_short() {
		return info_content_short;
	}

	public void setInfo_content_short(String info_content_short) {
		this.info_content_short = info_content_short;
	}

	public Long getInfo_date() {
		// "" gives 0L; other text is parsed as a long.
		return info_date.length() == 0 ? 0l : Long.parseLong(info_date);
	}

	public void setInfo_date(String info_date) {
		this.info_date = info_date;
	}

	public String getApn_identifier() {
		return apn_identifier;
	}

	public void setApn_identifier(String apn_identifier) {
		this.apn_identifier = apn_identifier;
	}

	public String getAnimal() {
		return animal;
	}

	public void setAnimal(String animal) {
		this.animal = animal;
	}

	/**
	 * Prints the stored strings as they are, not the parsed values the getters return.
	 */
	@Override
	public String toString() {
		return "FamilyMember [_ID=" + _ID + ", id=" + id + ", user_email="
				+ user_email + ", user_name=" + user_name + ", user_pwd="
				+ user_pwd + ", user_gender=" + user_gender + ", user_birth="
				+ user_birth + ", user_birth_china=" + user_birth_china
				+ ", user_date_type=" + user_date_type
				+ ", user_birth_left_day=" + user_birth_left_day
				+ ", user_birth_age=" + user_birth_age
				+ ", user_marry_left_day=" + user_marry_left_day
				+ ", user_marry_age=" + user_marry_age + ", user_reg_date="
				+ user_reg_date + ", user_load_date=" + user_load_date
				+ ", user_picture=" + user_picture + ", user_ios_picture="
				+ user_ios_picture + ", user_category=" + user_category
				+ ", user_mobile=" + user_mobile + ", user_type=" + user_type
				+ ", user_open_type=" + user_open_type + ", user_marry_date="
				+ user_marry_date + ", user_cons_main=" + user_cons_main
				+ ", user_cons_other=" + user_cons_other + ", user_visible="
				+ user_visible + ", isAdmin=" + isAdmin + ", info_lat="
				+ info_lat + ", info_lng=" + info_lng + ", info_content="
				+ info_content + ", info_content_short=" + info_content_short
				+ ", info_date=" + info_date + ", apn_identifier="
				+ apn_identifier + ", animal=" + animal + "]";
	}

}
