/*
 * Resets the address screen to the located position. It clears the picked state, removes the pin,
 * redraws the current-location marker at the stored centre, and redraws the place list with no row
 * selected.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.bratera.location.LocationHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AddressRefreshClickListener implements View.OnClickListener {
	final TraineeAddressAdjustmentActivity activity;

	AddressRefreshClickListener(TraineeAddressAdjustmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		activity.hasMoved = false;
		if (activity.pinMarker != null) {
			activity.pinMarker.remove();
		}
		// Without an existing locate marker, the whole map is cleared rather than a single marker
		// removed.
		if (activity.locateMarker != null) {
			activity.locateMarker.remove();
		} else {
			activity.baiduMap.clear();
		}
		activity.locateMarker = LocationHelper.addMarker(activity.centerLat,
				activity.centerLng, R.drawable.point_current, activity.baiduMap,
				0, true);
		// Passes -1 where a row tap passes the tapped position.
		activity.showPois(activity.poiList, -1);
	}

}
