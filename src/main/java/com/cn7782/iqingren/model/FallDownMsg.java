/*
 * Serializable record of one fall alert. Only who fell, when and where have getters; id and
 * user_id are kept but not read here. fall_time is milliseconds stored as a string.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * 摔落告警记录
 */
public class FallDownMsg implements Serializable {
	private String id;
	private String user_id;// 发生摔落的成员id
	private String fall_come_from;// 发生摔落的成员称谓
	private String fall_time;// 摔落时间(毫秒)
	private String info_content;// 摔落时的位置

	public String getFall_come_from() {
		return fall_come_from;
	}

	public String getFall_time() {
		return fall_time;
	}

	public String getInfo_content() {
		return info_content;
	}
}
