/*
 * Mutable holder for one queued item: a file path, a long media id, a caption, an int uploaded
 * field, a size and a progress string, with one getter and setter per field and no logic between
 * them. Unlike the other model classes here it is not Serializable.
 */
package com.cn7782.iqingren.model;

public class QueueItem {
	private String path;
	private long media_id;
	private String caption;
	private int uploaded;
	private long size;
	private String uploadProgress;
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getMedia_id() {
		return media_id;
	}
	public void setMedia_id(long media_id) {
		this.media_id = media_id;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public int getUploaded() {
		return uploaded;
	}
	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getUploadProgress() {
		return uploadProgress;
	}
	public void setUploadProgress(String uploadProgress) {
		this.uploadProgress = uploadProgress;
	}
	
}
