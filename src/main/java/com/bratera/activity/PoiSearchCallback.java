/*
 * Receives the nearby-place search for the address screen. It hides the progress dialog, refills
 * poiList with the found places, and redraws the list with no row selected. A null result leaves
 * the list empty and shows a message; a failure shows a different message.
 */
package com.bratera.activity;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bratera.location.LocationHelper;
import com.bratera.model.LocationBean;
import com.bratera.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

class PoiSearchCallback implements LocationHelper.GeoPoiCallback {
	final TraineeAddressAdjustmentActivity activity;
	private final boolean initial;

	PoiSearchCallback(TraineeAddressAdjustmentActivity activity, boolean initial) {
		this.activity = activity;
		this.initial = initial;
	}

	@Override
	public void onSuccess(LocationBean locationBean, List<PoiInfo> poiInfoList) {
		activity.dismissProgress();
		// poiList is created on first use, then cleared and refilled in place rather than
		// replaced.
		if (activity.poiList == null) {
			activity.poiList = new ArrayList<>();
		}
		activity.poiList.clear();
		// An empty but non-null list shows no dialog; only null does.
		if (poiInfoList != null) {
			activity.poiList.addAll(poiInfoList);
		} else {
			MessageDialog dialog = MessageDialog.create(activity, "该周边没有热点", true);
			dialog.show();
		}
		activity.showPois(activity.poiList, -1);
	}

	@Override
	public void onFail() {
		activity.dismissProgress();
		MessageDialog dialog = MessageDialog.create(activity, "抱歉，未能找到结果", true);
		dialog.show();
	}
}
