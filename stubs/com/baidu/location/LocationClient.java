// Stand-in for the Baidu location SDK's LocationClient: when started, it reports to its registered listeners, on the main thread, a network fix at the position given by the settings (system properties dtmos.lat, dtmos.lng, dtmos.province, dtmos.city, dtmos.district; see com.baidu.standin.Places), with the street and nearby POIs from the stand-in POI table.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.standin.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored in this stub; the SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		location.latitude = Places.latitude();
		location.longitude = Places.longitude();
		location.locType = BDLocation.TypeNetWorkLocation;
		// The accuracy radius is always 40 m in this stub, whereas the SDK reports the accuracy of
		// each fix.
		location.radius = 40f;
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		List<Places.Place> nearby = Places.near(location.latitude, location.longitude, Places.NEARBY_METRES);
		if (option.isNeedAddress) {
			location.province = Places.province();
			location.city = Places.city();
			location.cityCode = Places.cityCode(location.city);
			location.district = Places.district();
			String streetAddress = "";
			if (!nearby.isEmpty()) {
				location.street = nearby.get(0).street;
				streetAddress = nearby.get(0).street + nearby.get(0).streetNumber;
			}
			location.addrStr = location.province + location.city + location.district + streetAddress;
		}
		if (option.isNeedLocationPoiList) {
			location.poiList = new ArrayList<Poi>();
			for (Places.Place p : nearby) {
				location.poiList.add(new Poi(p.name));
			}
		}
		return location;
	}
}
