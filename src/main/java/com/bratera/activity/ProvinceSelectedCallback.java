/*
 * Receives a picked car type. It keeps the name as defaultCarType, shows it in carTypeView, and
 * keeps the code as carTypeCode.
 */
package com.bratera.activity;

import com.bratera.ui.CarTypePicker;

class ProvinceSelectedCallback implements
		CarTypePicker.ProvincePickListener {
	final TraineeAssignActivity activity;

	ProvinceSelectedCallback(TraineeAssignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCodeNameSelected(String code, String name) {
		activity.defaultCarType = name;
		activity.carTypeView.setText(activity.defaultCarType);
		activity.carTypeCode = code;
	}
}
