/*
 * Serializable value holding a latitude and longitude, a full and a short address text, and a
 * nullable Long date, with a plain getter and setter for each and no other logic.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

public class MyAddress implements Serializable {
	private double lat;//纬度
	private double lng;//经度
	private String address;
	private String shortAddr;
	
	private Long date;
	public Long getDate() {
		return date;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	public String getShortAddr() {
		return shortAddr;
	}
	public void setShortAddr(String shortAddr) {
		this.shortAddr = shortAddr;
	}
	public MyAddress() {
		lat = 0;
		lng = 0;
		address = "";
		shortAddr="";
	}
	/**
	 * Leaves address, shortAddr and date null, unlike the no-arg constructor, which sets both
	 * texts to empty strings; date stays null in every constructor.
	 */
	public MyAddress(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}
	public MyAddress(double lat, double lng, String address,String shortAddr) {
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.shortAddr=shortAddr;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
