package com.bratera.activity;

import com.bratera.ui.OptionDialog;

/**
 * Passes the chosen option index straight to uploadRawImage without checking it.
 */
class TraineeCenterDetailSelectListener implements OptionDialog.OnOptionSelectListener {

	final TraineeCenterDetailInfoActivity activity;

	TraineeCenterDetailSelectListener(TraineeCenterDetailInfoActivity paramInfoActivity) {
		this.activity = paramInfoActivity;
	}

	@Override
	public void onItemSelected(int index) {
		this.activity.uploadRawImage(index);
	}
}
