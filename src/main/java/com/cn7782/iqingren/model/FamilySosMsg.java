/*
 * Serializable SOS record whose fields are all strings; only the time getter parses its value,
 * turning it into a Long.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

public class FamilySosMsg implements Serializable {
	private String id; // _id
	private String sos_time;// sos求救的时间
	private String sos_come_from;
	private String sos_msg;// sos内容
	private String sos_mobile;// 求救发起者的手机号码

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * "" gives 0L, "1000" gives 1000L, a null field throws NullPointerException, and non-numeric
	 * text throws NumberFormatException.
	 */
	public Long getSos_time() {
		return sos_time.length() == 0 ? 0l : Long.parseLong(sos_time);
	}

	public void setSos_time(String sos_time) {
		this.sos_time = sos_time;
	}

	public String getSos_come_from() {
		return sos_come_from;
	}

	public void setSos_come_from(String sos_come_from) {
		this.sos_come_from = sos_come_from;
	}

	public String getSos_msg() {
		return sos_msg;
	}

	public void setSos_msg(String sos_msg) {
		this.sos_msg = sos_msg;
	}

	public String getSos_mobile() {
		return sos_mobile;
	}

	public void setSos_mobile(String sos_mobile) {
		this.sos_mobile = sos_mobile;
	}

	/**
	 * Shows sos_time as the raw string, not the parsed Long.
	 */
	@Override
	public String toString() {
		return "FamilySosMsg [id=" + id + ", sos_time=" + sos_time
				+ ", sos_come_from=" + sos_come_from + ", sos_msg=" + sos_msg
				+ ", sos_mobile=" + sos_mobile + "]";
	}
}
