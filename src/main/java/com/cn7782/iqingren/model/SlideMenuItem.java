/*
 * Serializable description of one slide-menu entry: a group flag, a tag, an int image id, a title,
 * a remark and an image-nav flag, each with a getter and setter.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

public class SlideMenuItem implements Serializable {
	private boolean isGroup;
	private String tag;
	private int imageId;
	private String itemTitle;
	private String itemRemark;
	private boolean isShowImageNav;

	/**
	 * There is no no-arg constructor, so every item is built with all six values at once. The
	 * setters can change them afterwards.
	 */
	public SlideMenuItem(boolean isGroup, String tag, int imageId,
			String itemTitle, String itemRemark, boolean isShowImageNav) {
		this.isGroup = isGroup;
		this.tag = tag;
		this.imageId = imageId;
		this.itemTitle = itemTitle;
		this.itemRemark = itemRemark;
		this.isShowImageNav = isShowImageNav;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemRemark() {
		return itemRemark;
	}

	public void setItemRemark(String itemRemark) {
		this.itemRemark = itemRemark;
	}

	public boolean isShowImageNav() {
		return isShowImageNav;
	}

	public void setShowImageNav(boolean isShowImageNav) {
		this.isShowImageNav = isShowImageNav;
	}

}
