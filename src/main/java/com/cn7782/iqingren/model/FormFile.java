/*
 * Describes one file part of a form upload: its content, as bytes, a stream or a File, plus file
 * name, request parameter name and content type. The class does not choose among the three content
 * sources or check that any of them is set.
 */
package com.cn7782.iqingren.model;

import java.io.File;
import java.io.InputStream;

/** 表单提交时的文件上传信息 */
public class FormFile {
	/*
	 * 上传文件的数据
	 */
	private byte[] data;
	/**
	 * Alternative to data; the stream is stored by reference, and nothing here reads or closes it.
	 */
	private InputStream inStream;
	/**
	 * A third way to supply the content, alongside data and inStream.
	 */
	private File file;
	/*
	 * 文件名称
	 */
	private String filename;
	/*
	 * 请求参数名称
	 */
	private String parameterName;
	/*
	 * 内容类型
	 */
	private String contentType;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public InputStream getInStream() {
		return inStream;
	}

	public void setInStream(InputStream inStream) {
		this.inStream = inStream;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Read and write the filename field.
	 */
	public String getFilname() {
		return filename;
	}

	public void setFilname(String filename) {
		this.filename = filename;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
