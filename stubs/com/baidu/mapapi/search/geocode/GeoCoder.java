// Stand-in for the Baidu search SDK's GeoCoder: reverseGeoCode answers from the stand-in POI table (com/baidu/standin/pois.json): the address of the nearest POI (within 50 km) and the POIs within 1 km, nearest first, to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option.location == null) {
			return false;
		}
		LatLng point = option.location;
		// Only POIs of the fixed table count here, so a point 50 km or more from all of them gets
		// RESULT_NOT_FOUND, unlike the SDK's online lookup.
		Places.Place nearest = Places.nearest(point.latitude, point.longitude, Places.ADDRESS_METRES);
		final ReverseGeoCodeResult result;
		if (nearest == null) {
			result = new ReverseGeoCodeResult(point, null, null);
			result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
			address.province = nearest.province;
			address.city = nearest.city;
			address.district = nearest.district;
			address.street = nearest.street;
			address.streetNumber = nearest.streetNumber;
			List<PoiInfo> pois = new ArrayList<PoiInfo>();
			for (Places.Place p : Places.near(point.latitude, point.longitude, Places.NEARBY_METRES)) {
				if (pois.size() == 10) {
					break;
				}
				pois.add(p.toPoiInfo());
			}
			result = new ReverseGeoCodeResult(point, address, pois.isEmpty() ? null : pois);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
