package com.bratera.activity;

import com.bratera.common.GlobalData;
import com.bratera.location.LocationHelper;
import com.bratera.model.LocationBean;

/**
 * Copies each successful fix into GlobalData, and cityName takes the district field. Start and
 * failure keep the previous values.
 */
class LocationUpdateListener implements LocationHelper.LocationCallback {
	final MainActivity activity;

	LocationUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {}

	@Override
	public void onSuccess(LocationBean location) {
		GlobalData.latitude = location.latitude;
		GlobalData.longitude = location.longitude;
		GlobalData.cityName = location.district;
	}

	@Override
	public void onFail() {}
}
