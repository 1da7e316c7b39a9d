/*
 * Receives a picked avatar path, keeps it as tempImagePath, encodes that file to a string with
 * encodeImage, and passes the string to uploadHeadImg.
 */
package com.bratera.activity;

import com.bratera.ui.ImageConfirmDialog;

class InfoSelectedCallback implements
		ImageConfirmDialog.InfoPickListener {
	final TraineeCenterDetailInfoActivity activity;

	InfoSelectedCallback(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAvatarUploaded(String path) {
		activity.tempImagePath = path;
		String bitmapString = activity.encodeImage(activity.tempImagePath);
		activity.uploadHeadImg(bitmapString);
	}
}
