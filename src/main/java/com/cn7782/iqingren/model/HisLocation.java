/*
 * Serializable record of one past location, holding coordinates, a full and a short address text
 * and a date as strings, plus a click flag. The coordinate and date getters parse the strings each
 * time they are called.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * 实体：历史坐标、地理地址
 */
public class HisLocation implements Serializable {
	private String id; // _id
	private String info_lat;
	private String info_lng;
	private String info_content;
	private String info_content_short;
	private String info_date;
	/**
	 * The only field given a default here; it is not parsed from text, and the others stay null
	 * until set.
	 */
	private boolean isClick = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * "" gives 0.0 and "31.2" gives 31.2; a null field throws NullPointerException.
	 */
	public Double getInfo_lat() {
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

	/**
	 * "" gives 0L; other text is parsed as a long.
	 */
	public Long getInfo_date() {
		return info_date.length() == 0 ? 0l : Long.parseLong(info_date);
	}

	public void setInfo_date(String info_date) {
		this.info_date = info_date;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

}
