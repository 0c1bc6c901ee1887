/*
 * Serializable feedback option: an id and its description, both strings read only through getters.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * 意见反馈的选项
 */
public class FeedBackItem implements Serializable {
	private String item_id;
	private String item_desc;

	public String getItem_id() {
		return item_id;
	}

	public String getItem_desc() {
		return item_desc;
	}
}
