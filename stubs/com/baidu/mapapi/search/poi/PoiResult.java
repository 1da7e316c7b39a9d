// Stand-in for the Baidu search SDK's PoiResult: one page of the POIs a search found (null, with RESULT_NOT_FOUND, when none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
