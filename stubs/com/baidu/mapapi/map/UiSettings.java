// Stand-in for the Baidu map SDK's UiSettings: keeps the gesture setting of a map that takes no gestures.
package com.baidu.mapapi.map;

public class UiSettings {

	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
