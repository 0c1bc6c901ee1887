package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * 摔落告警记录
 */
public class FallDownMsg implements Serializable {
	private String id;
	private String user_id;// 发生摔落的成员id
	private String user_type;// 发生摔落的成员称谓
	private String fall_down_time;// 摔落时间(毫秒)
	private String fall_down_address;// 摔落时的位置

	public String getUser_type() {
		return user_type;
	}

	public String getFall_down_time() {
		return fall_down_time;
	}

	public String getFall_down_address() {
		return fall_down_address;
	}
}
