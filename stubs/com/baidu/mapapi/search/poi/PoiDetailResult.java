// Stand-in for the Baidu search SDK's PoiDetailResult: the type of a POI detail reply; the stand-in PoiSearch makes no detail searches, so none is ever built.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private String name;
	private String address;
	private String uid;
	private LatLng location;

	private PoiDetailResult() {
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getUid() {
		return uid;
	}

	public LatLng getLocation() {
		return location;
	}
}
