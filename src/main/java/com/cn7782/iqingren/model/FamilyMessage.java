/*
 * Serializable family message. Getters expose the author id, the author's form of address, the
 * text and the time; id and family_id have none. msg_date is milliseconds stored as a string, so
 * callers must parse it.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * 家庭留言
 */
public class FamilyMessage implements Serializable {
	private String id;
	private String user_id;// 留言者id
	private String family_id;
	private String user_type;// 留言者称谓
	private String msg_content;// 留言内容
	private String msg_date;// 留言时间(毫秒)

	public String getUser_id() {
		return user_id;
	}

	public String getUser_type() {
		return user_type;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public String getMsg_date() {
		return msg_date;
	}
}
