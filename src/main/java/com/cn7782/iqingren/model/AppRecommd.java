/*
 * Holds one recommended app's name, description, icon address and download address. It has getters
 * only; nothing in the class sets the fields, so they stay null unless filled from outside it.
 */
package com.cn7782.iqingren.model;

/** 推荐应用：名称、简介、图标地址和下载地址 */
public class AppRecommd {
	private String app_name;
	private String app_desc;
	private String app_icon;
	private String app_url;

	public String getApp_name() {
		return app_name;
	}

	public String getApp_desc() {
		return app_desc;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public String getApp_url() {
		return app_url;
	}
}
