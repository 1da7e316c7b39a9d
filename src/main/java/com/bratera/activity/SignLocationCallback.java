/*
 * Drives the sign-in screen's location display through the locating steps. onStart shows a
 * locating message. onSuccess stores the LocationBean and its coordinates and replaces the map
 * marker. onFail shows a red failure text.
 */
package com.bratera.activity;

import com.kestrel.dtmos.R;
import com.bratera.location.LocationHelper;
import com.bratera.model.LocationBean;

class SignLocationCallback implements LocationHelper.LocationCallback {
    final TraineeSignActivity activity ;

    SignLocationCallback(TraineeSignActivity traineeSignActivity) {
        this.activity = traineeSignActivity;
    }

    @Override
    public void onStart() {
        this.activity.addressNameText.setText("正在定位中…");
    }

    @Override
    public void onSuccess(LocationBean locationBean) {
        this.activity.locationBean = locationBean;
        // Only the previous marker is removed when one exists; on the first fix the whole map is
        // cleared instead, and either way a new current-position marker is then added.
        if (this.activity.marker != null) {
            this.activity.marker.remove();
        } else {
            this.activity.baiduMap.clear();
        }
        this.activity.marker = LocationHelper.addMarker(locationBean.getLatitude().doubleValue(), locationBean.getLongitude().doubleValue(), R.drawable.point_current, this.activity.baiduMap, 0, true);
        this.activity.addressDetailText.setText(locationBean.getAddStr());
        // The name line joins street and POI address with no separator.
        this.activity.addressNameText.setText(new StringBuilder(String.valueOf(locationBean.getStreet())).append(locationBean.getPoiAddress()).toString());
        this.activity.latitude = locationBean.latitude;
        this.activity.longitude = locationBean.longitude;
    }

    @Override
    public void onFail() {
        // Only this path sets a text color; onStart and onSuccess change the text but not the
        // color.
        this.activity.addressNameText.setText("定位失败×");
        this.activity.addressNameText.setTextColor(this.activity.getResources().getColor(R.color.red));
    }
}
