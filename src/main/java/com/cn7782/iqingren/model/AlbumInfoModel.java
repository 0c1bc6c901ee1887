/*
 * Serializable holder for one album or file entry: date, name, description, id, founder id,
 * visibility, size and a photo-album flag. It has no logic beyond its accessors.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 实体类：相册信息、文件信息
 */
public class AlbumInfoModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private Date avDate;
	private String avName;
	private String avDec;
	private String avId;
	private String avFounderId;
	private String avVisible;
	private double avSize;
	private boolean isPhotoAlbum;

	/**
	 * Defaults every string to "" and size to 0, so those getters return non-null values on a new
	 * instance. The date stays null, and the entry counts as a photo album.
	 */
	public AlbumInfoModel() {
		this.avDate = null;
		this.avName = "";
		this.avDec = "";
		this.avId = "";
		this.avFounderId = "";
		this.avVisible = "";
		this.avSize = 0;
		this.isPhotoAlbum = true;
	}

	/**
	 * Copies every argument as given, with no null checks, so strings can be null here, unlike
	 * with the no-arg constructor.
	 */
	public AlbumInfoModel(Date avDate, String avName, String avDec, String avId, String avFounderId, String avVisible, double avSize, boolean isPhotoAlbum) {
		super();
		this.avDate = avDate;
		this.avName = avName;
		this.avDec = avDec;
		this.avId = avId;
		this.avFounderId = avFounderId;
		this.avVisible = avVisible;
		this.avSize = avSize;
		this.isPhotoAlbum = isPhotoAlbum;
	}

	public String getAvDec() {
		return avDec;
	}

	public void setAvDec(String avDec) {
		this.avDec = avDec;
	}

	public Date getAvDate() {
		return avDate;
	}

	public void setAvDate(Date avDate) {
		this.avDate = avDate;
	}

	public String getAvName() {
		return avName;
	}

	public void setAvName(String avName) {
		this.avName = avName;
	}

	public String getAvId() {
		return avId;
	}

	public void setAvId(String avId) {
		this.avId = avId;
	}

	public String getAvFounderId() {
		return avFounderId;
	}

	public void setAvFounderId(String avFounderId) {
		this.avFounderId = avFounderId;
	}

	public String getAvVisible() {
		return avVisible;
	}

	public void setAvVisible(String avVisible) {
		this.avVisible = avVisible;
	}

	public double getAvSize() {
		return avSize;
	}

	public void setAvSize(double avSize) {
		this.avSize = avSize;
	}

	/**
	 * Set to true by the no-arg constructor; only the full constructor or setPhotoAlbum can make
	 * it false.
	 */
	public boolean isPhotoAlbum() {
		return isPhotoAlbum;
	}

	public void setPhotoAlbum(boolean isPhotoAlbum) {
		this.isPhotoAlbum = isPhotoAlbum;
	}

}
