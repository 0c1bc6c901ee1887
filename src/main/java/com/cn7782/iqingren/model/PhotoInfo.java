/*
 * Serializable photo record whose fields are all strings except the Integer id, each tagged with a
 * column name equal to its field name in table photoinfos, with id marked as primary key. Date,
 * size, height and width are stored as strings but read back as numbers. Their getters turn an
 * empty string into zero and parse anything else. So the setter takes a String while the matching
 * getter returns a Long or Double, and toString prints the raw stored strings.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

import unnamed.DbColumn;
import unnamed.DbPrimaryKey;
import unnamed.DbTable;

@DbTable(name="photoinfos")
public class PhotoInfo implements Serializable {
	
	@DbPrimaryKey
	@DbColumn(name="id")
	private Integer id;
	
	@DbColumn(name="photo_id")
	private String photo_id;/**照片id*/
	
	@DbColumn(name="photo_name")
	private String photo_name;/**照片名称*/
	
	@DbColumn(name="photo_desc")
	private String photo_desc;/**照片描述*/
	
	@DbColumn(name="user_id")
	private String user_id;/**拥有者id*/
	
	@DbColumn(name="photo_date")
	private String photo_date;/**照片时间*/
	
	@DbColumn(name="photo_url")
	private String photo_url;/**照片地址*/
	
	@DbColumn(name="photo_size")
	private String photo_size;/**照片尺寸*/
	
	@DbColumn(name="photo_height")
	private String photo_height;/**照片高度*/
	
	@DbColumn(name="photo_width")
	private String photo_width;/**照片宽度*/
	
	@DbColumn(name="photo_url_800")
	private String photo_url_800;/**缩略图800*/
	
	@DbColumn(name="photo_url_o")
	private String photo_url_o;
	
	@DbColumn(name="photo_url_s")
	private String photo_url_s;/**缩略图*/

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}

	public String getPhoto_desc() {
		return photo_desc;
	}

	public void setPhoto_desc(String photo_desc) {
		this.photo_desc = photo_desc;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * The field must be set first. An empty string gives 0L, so "" → 0 while "1500" → 1500L. Any
	 * non-digit text makes Long.parseLong throw NumberFormatException.
	 */
	public Long getPhoto_date() {
		Long dateLong = 0L;
		if(photo_date.length() == 0)
			return dateLong;
		dateLong = Long.parseLong(photo_date);
		return dateLong;
	}

	public void setPhoto_date(String photo_date) {
		this.photo_date = photo_date;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	/**
	 * Same rule as the date getter but parsed as a double: "" → 0.0 and "12.5" → 12.5. Text that
	 * is not a number throws NumberFormatException.
	 */
	public Double getPhoto_size() {
		if(photo_size.length() == 0)
			return 0D;
		return Double.parseDouble(photo_size);
	}

	public void setPhoto_size(String photo_size) {
		this.photo_size = photo_size;
	}

	/**
	 * Empty text gives 0.0 and any other text goes through Double.parseDouble, so "480" → 480.0.
	 * The field must not be null.
	 */
	public Double getPhoto_height() {
		if(photo_height.length() == 0)
			return 0D;
		return Double.parseDouble(photo_height);
	}

	public void setPhoto_height(String photo_height) {
		this.photo_height = photo_height;
	}

	/**
	 * Same empty-to-zero then parse rule as the height getter, for example "640" → 640.0.
	 */
	public Double getPhoto_width() {
		if(photo_width.length() == 0)
			return 0D;
		return Double.parseDouble(photo_width);
	}

	public void setPhoto_width(String photo_width) {
		this.photo_width = photo_width;
	}

	public String getPhoto_url_800() {
		return photo_url_800;
	}

	public void setPhoto_url_800(String photo_url_800) {
		this.photo_url_800 = photo_url_800;
	}

	public String getPhoto_url_o() {
		return photo_url_o;
	}

	public void setPhoto_url_o(String photo_url_o) {
		this.photo_url_o = photo_url_o;
	}

	public String getPhoto_url_s() {
		return photo_url_s;
	}

	public void setPhoto_url_s(String photo_url_s) {
		this.photo_url_s = photo_url_s;
	}

	@Override
	public String toString() {
		// Builds the text from the stored strings directly rather than through the parsing
		// getters, so it works even when those would throw.
		return "PhotoInfo [id=" + id + ", photo_id=" + photo_id
				+ ", photo_name=" + photo_name + ", photo_desc=" + photo_desc
				+ ", user_id=" + user_id + ", photo_date=" + photo_date
				+ ", photo_url=" + photo_url + ", photo_size=" + photo_size
				+ ", photo_height=" + photo_height + ", photo_width="
				+ photo_width + ", photo_url_800=" + photo_url_800
				+ ", photo_url_o=" + photo_url_o + ", photo_url_s="
				+ photo_url_s + "]";
	}

	
	
}
