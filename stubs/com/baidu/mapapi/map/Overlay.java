// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, which keeps it until it is removed or the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
