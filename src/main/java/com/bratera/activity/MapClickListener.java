/*
 * Baidu map tap handler: a tap on the map hides the open info window, while a tap on a point of
 * interest is taken and does nothing.
 */
package com.bratera.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
	final MapSearchActivity activity;

	MapClickListener(MapSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning true reports the POI tap as handled.
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		activity.baiduMap.hideInfoWindow();
	}
}
