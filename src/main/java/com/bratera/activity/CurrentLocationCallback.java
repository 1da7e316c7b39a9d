/*
 * Receives the device location for the address screen. It replaces the current-location marker,
 * stores the position as both the centre and the target, and moves the map there. onStart and
 * onFail do nothing.
 */
package com.bratera.activity;

import com.kestrel.dtmos.R;
import com.bratera.location.LocationHelper;
import com.bratera.model.LocationBean;

class CurrentLocationCallback implements LocationHelper.LocationCallback {
	final TraineeAddressAdjustmentActivity activity;

	CurrentLocationCallback(TraineeAddressAdjustmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(LocationBean locationBean) {
		// Same replacement as the refresh button: when no locate marker exists yet, the whole map
		// is cleared.
		if (activity.locateMarker != null) {
			activity.locateMarker.remove();
		} else {
			activity.baiduMap.clear();
		}
		activity.locateMarker = LocationHelper.addMarker(
				locationBean.getLatitude().doubleValue(), locationBean.getLongitude().doubleValue(),
				R.drawable.point_current, activity.baiduMap,
				0, true);
		// The centre is where the refresh button redraws the locate marker; the target is what the
		// confirm button returns once hasMoved is set.
		activity.centerLat = locationBean.latitude;
		activity.centerLng = locationBean.longitude;
		activity.targetLat = locationBean.latitude;
		activity.targetLng = locationBean.longitude;
		activity.moveToCoordinates(locationBean.latitude, locationBean.longitude);
	}

	@Override
	public void onFail() {

	}
}
