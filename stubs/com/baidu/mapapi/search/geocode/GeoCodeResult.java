// Stand-in for the Baidu search SDK's GeoCodeResult: the type of an address-to-point reply; the stand-in GeoCoder makes no such lookups, so none is ever built.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private LatLng location;

	private GeoCodeResult() {
	}

	public LatLng getLocation() {
		return location;
	}
}
