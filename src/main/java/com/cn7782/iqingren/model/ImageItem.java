/*
 * Pairs a Bitmap and an int id with a selection flag.
 */
package com.cn7782.iqingren.model;

import android.graphics.Bitmap;

/** 图像对象 */
public class ImageItem {

	private boolean selected;
	private int id;
	private Bitmap img;

	/**
	 * final, so subclasses can't override it; the matching setter is named setSelection.
	 */
	public final boolean isSelected() {
		return this.selected;
	}

	public void setSelection(boolean selection) {
		this.selected = selection;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap _img) {
		this.img = _img;
	}

}
