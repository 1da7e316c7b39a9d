/*
 * Collects one location fix that code fills through setters and reads back for the address,
 * street, POI address and coordinates. district, latitude and longitude are also public, so they
 * can be written directly without the setters.
 */
package com.bratera.model;

/**
 * 定位结果.
 */
public class LocationBean {

	/**
	 * addStr, street and poiAddress stay null until their setters run.
	 */
	private String addStr;
	private String province;
	private String city;
	public String district;// 区县
	private String street;
	private String streetNum;
	/**
	 * latitude and longitude are boxed Doubles that start null. Unboxing either into a double
	 * before it is set throws NullPointerException.
	 */
	public Double latitude;// 纬度
	public Double longitude;// 经度
	private String time;
	/**
	 * locType, radius, speed, satellite and direction are primitives that default to 0 when never
	 * set, so a real 0 cannot be told apart from a missing value.
	 */
	private int locType;
	private float radius;
	private String poiAddress;
	private float speed;
	private int satellite;
	private float direction;
	private String locName;
	private int operationers;
	private String uid;

	public String getAddStr() {
		return addStr;
	}

	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSatellite(int satellite) {
		this.satellite = satellite;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public void setOperationers(int operationers) {
		this.operationers = operationers;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
