/*
 * Serializable configuration of one monitoring task: name, type, begin and end times as text, a
 * set time, status, notified persons, last known address, a rectangle given by two corner points,
 * the monitored object and a task id. The no-arg constructor fills every field with a default. The
 * full constructor takes every field except taskType.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * 实体类：监控、安全监管
 */
public class MonitorTaskModel implements Serializable {
	private String taskName;
	private int taskType;
	private String beginTime;
	private String endTime;
	private long setTime;
	private String status;
	private String notifyPersonStr;
	/**
	 * Java serialization of this object needs MyAddress to be Serializable, since this field is
	 * not transient.
	 */
	private MyAddress lastAddr;
	/**
	 * The left-top and right-bottom corners are stored as ints; nothing here checks that they form
	 * a valid rectangle.
	 */
	private int leftTopLat;
	private int leftTopLng;
	private int rightBottomLat;
	private int rightBottomLng;
	private String monitorObject;
	private String taskId;

	/**
	 * Times default to "00:00", status to "0", and lastAddr to a new MyAddress with zero
	 * coordinates and empty strings, so getLastAddr is non-null on a new instance.
	 */
	public MonitorTaskModel() {
		this.taskName = "";
		this.taskType = 0;
		this.beginTime = "00:00";
		this.endTime = "00:00";
		this.setTime = 0;
		this.status = "0";
		this.notifyPersonStr = "";
		this.lastAddr = new MyAddress(0.0, 0.0, "", "");
		this.leftTopLat = 0;
		this.leftTopLng = 0;
		this.rightBottomLat = 0;
		this.rightBottomLng = 0;
		this.monitorObject = "";
		this.taskId = "";
	}

	/**
	 * taskType is not a parameter, so it keeps its field default of 0, and a null lastAddr is
	 * stored as given.
	 */
	public MonitorTaskModel(String taskName, String beginTime, String endTime, long setTime, String status, String notifyPersonStr, MyAddress lastAddr, int leftTopLat, int leftTopLng,
			int rightBottomLat, int rightBottomLng, String monitorObject, String taskId) {
		super();
		this.taskName = taskName;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.setTime = setTime;
		this.status = status;
		this.notifyPersonStr = notifyPersonStr;
		this.lastAddr = lastAddr;
		this.leftTopLat = leftTopLat;
		this.leftTopLng = leftTopLng;
		this.rightBottomLat = rightBottomLat;
		this.rightBottomLng = rightBottomLng;
		this.monitorObject = monitorObject;
		this.taskId = taskId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getMonitorObject() {
		return monitorObject;
	}

	public void setMonitorObject(String monitorObject) {
		this.monitorObject = monitorObject;
	}

	public int getLeftTopLat() {
		return leftTopLat;
	}

	public void setLeftTopLat(int leftTopLat) {
		this.leftTopLat = leftTopLat;
	}

	public int getLeftTopLng() {
		return leftTopLng;
	}

	public void setLeftTopLng(int leftTopLng) {
		this.leftTopLng = leftTopLng;
	}

	public int getRightBottomLat() {
		return rightBottomLat;
	}

	public void setRightBottomLat(int rightBottomLat) {
		this.rightBottomLat = rightBottomLat;
	}

	public int getRightBottomLng() {
		return rightBottomLng;
	}

	public void setRightBottomLng(int rightBottomLng) {
		this.rightBottomLng = rightBottomLng;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getSetTime() {
		return setTime;
	}

	public void setSetTime(long setTime) {
		this.setTime = setTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getNotifyPersonStr() {
		return notifyPersonStr;
	}

	public void setNotifyPersonStr(String notifyPersonStr) {
		this.notifyPersonStr = notifyPersonStr;
	}

	public MyAddress getLastAddr() {
		return lastAddr;
	}

	public void setLastAddr(MyAddress lastAddr) {
		this.lastAddr = lastAddr;
	}

	/**
	 * Only the id and the name are printed; for example, id "7" and name "home" give
	 * "taskId:7,taskName:home".
	 */
	@Override
	public String toString() {
		return "taskId:" + taskId + ",taskName:" + taskName;
	}

}
