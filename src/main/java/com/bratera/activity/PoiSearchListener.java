/*
 * Handles a POI search result. On success it dismisses the progress dialog and puts a
 * current-point marker on the map for each location in the list. On failure it dismisses the
 * dialog and shows a no-result message.
 */
package com.bratera.activity;

import com.baidu.mapapi.search.poi.PoiResult;
import com.kestrel.dtmos.R;
import com.bratera.location.LocationHelper;
import com.bratera.model.LocationBean;
import com.bratera.widget.MessageDialog;

import java.util.List;

class PoiSearchListener implements LocationHelper.PoiListCallback {
	final MapSearchActivity activity;

	PoiSearchListener(MapSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<LocationBean> list, PoiResult result) {
		activity.getProgressDialog().dismiss();
		// An empty list adds no marker and shows no message; the dialog is still dismissed.
		for (LocationBean location : list) {
			LocationHelper.addMarker(location.getLatitude(),
					location.getLongitude(), R.drawable.point_current,
					activity.baiduMap, 0, true);
		}
	}

	@Override
	public void onFail() {
		activity.getProgressDialog().dismiss();
		MessageDialog.create(activity, "抱歉，未能找到结果", true).show();
	}
}
