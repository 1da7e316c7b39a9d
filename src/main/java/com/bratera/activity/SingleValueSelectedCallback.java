/*
 * Receives a picked ID type value, stores it as idType and shows it in idTypeView.
 */
package com.bratera.activity;

import com.bratera.ui.IdTypePicker;

class SingleValueSelectedCallback implements
		IdTypePicker.SingleValuePickListener {
	final TraineeAssignActivity activity;

	SingleValueSelectedCallback(TraineeAssignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSelected(String value) {
		activity.idType = value;
		activity.idTypeView.setText(activity.idType);
	}
}
