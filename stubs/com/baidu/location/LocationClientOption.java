// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client reads the scan span and whether address and nearby POIs are wanted; the other settings change nothing here.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean isNeedAddress;
	boolean isNeedLocationPoiList;

	public void setLocationMode(LocationMode mode) {
	}

	/** The position from the settings is reported as given, in every coordinate type. */
	public void setCoorType(String coorType) {
	}

	/** Below 1000 ms one position is reported per start; otherwise one every scanSpan ms while started. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
		this.isNeedLocationPoiList = isNeedLocationPoiList;
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
	}
}
