package com.bratera.activity;

import com.bratera.ui.OptionDialog;

/**
 * Passes the chosen face resource id straight to uploadRawImage without checking it.
 */
class TraineeCenterDetailSelectListener implements OptionDialog.OnOptionSelectListener {

	final TraineeCenterDetailInfoActivity activity;

	TraineeCenterDetailSelectListener(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceSelected(int index) {
		this.activity.uploadRawImage(index);
	}
}
