/*
 * Handles a tap on a nearby-place row. It pans the map to the place and stores its coordinates,
 * name and address as the target for the confirm button. It then drops a pin there and redraws the
 * list with that row selected.
 */
package com.bratera.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.kestrel.dtmos.R;
import com.bratera.location.LocationHelper;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final TraineeAddressAdjustmentActivity activity;

	PoiItemClickListener(TraineeAddressAdjustmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// list rows are offset by one (header row)
		LocationHelper.animateToLatLng(((PoiInfo) activity.poiList.get(index - 1)).location.latitude,
				((PoiInfo) activity.poiList.get(index - 1)).location.longitude, activity.baiduMap);
		// Lets the confirm button return these values instead of just closing.
		activity.hasMoved = true;
		// The previous pin is removed so a single pin remains; the locate marker is left in place.
		if (activity.pinMarker != null) {
			activity.pinMarker.remove();
		}
		activity.targetLat = ((PoiInfo) activity.poiList.get(index - 1)).location.latitude;
		activity.targetLng = ((PoiInfo) activity.poiList.get(index - 1)).location.longitude;
		// The name becomes "name1" and the address becomes "name2" in the confirm result.
		activity.addressText = ((PoiInfo) activity.poiList.get(index - 1)).name;
		activity.searchKeyword = ((PoiInfo) activity.poiList.get(index - 1)).address;
		// The pin uses pin_purple and 1, where the locate marker uses point_current and 0.
		activity.pinMarker = LocationHelper.addMarker(((PoiInfo) activity.poiList.get(index - 1)).location.latitude,
				((PoiInfo) activity.poiList.get(index - 1)).location.longitude,
				R.drawable.pin_purple, activity.baiduMap,
				1, true);
		activity.showPois(activity.poiList, index - 1);
	}

}
