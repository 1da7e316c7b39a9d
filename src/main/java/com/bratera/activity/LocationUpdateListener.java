package com.bratera.activity;

import com.bratera.e.AppConfig;
import com.bratera.location.LocationHelper;
import com.bratera.model.LocationBean;

/**
 * Copies each successful fix into AppConfig, and cityName takes the district field. Start and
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
		AppConfig.latitude = location.latitude;
		AppConfig.longitude = location.longitude;
		AppConfig.cityName = location.district;
	}

	@Override
	public void onFail() {}
}
