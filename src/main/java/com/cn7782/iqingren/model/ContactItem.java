/*
 * Serializable holder for one address-book contact: name, phone number, email and photo id, each
 * with a getter and setter. photo_id is a boxed Long, so unlike a long it can hold null.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/** 通讯录联系人 */
public class ContactItem implements Serializable {
	private String name;
	private String phoneNum;
	private String email;
	private Long photo_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(Long photo_id) {
		this.photo_id = photo_id;
	}
}
