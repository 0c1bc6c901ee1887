/*
 * Mutable holder of a contact's photo, name and number, with accessor names in underscore form
 * that differ from the field names.
 */
package com.cn7782.iqingren.model;

import android.graphics.Bitmap;

public class ContactPeson {
	/**
	 * Kept as a decoded Bitmap, so each instance holds the full image in memory.
	 */
	private Bitmap contactPhoto;
	private String contactName;
	private String contactNumber;

	public Bitmap getContact_photo() {
		return contactPhoto;
	}

	public void setContact_photo(Bitmap contactPhoto) {
		this.contactPhoto = contactPhoto;
	}

	public String getContact_name() {
		return contactName;
	}

	public void setContact_name(String contactName) {
		this.contactName = contactName;
	}

	public String getContact_number() {
		return contactNumber;
	}

	public void setContact_number(String contactNumber) {
		this.contactNumber = contactNumber;
	}

}
