// Stand-in for the Baidu location SDK's BDLocation: a position reported by the stand-in LocationClient (a network fix, with address and nearby POIs).
package com.baidu.location;

import java.util.List;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	double latitude;
	double longitude;
	int locType;
	float radius;
	String time;
	String province;
	String city;
	String cityCode;
	String district;
	String street;
	String addrStr;
	List<Poi> poiList;

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public float getRadius() {
		return radius;
	}

	public String getTime() {
		return time;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}

	/** Only a GPS fix has a speed; this is a network fix. */
	public float getSpeed() {
		return 0f;
	}

	/** Only a GPS fix has a direction; this is a network fix. */
	public float getDirection() {
		return 0f;
	}

	/** Only a GPS fix has satellites; this is a network fix. */
	public int getSatelliteNumber() {
		return 0;
	}

	/** The carrier is unknown (0). */
	public int getOperators() {
		return 0;
	}
}
