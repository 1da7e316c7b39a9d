/*
 * Stores the picked avatar path on the activity, passes it through encodeImage, shows an upload
 * progress dialog and starts UploadHeadTask with the result and the user id.
 */
package com.bratera.activity;

import com.bratera.config.AppConfig;
import com.bratera.ui.ImageConfirmDialog;

class TraineeCenterDetailAvatarCallback implements ImageConfirmDialog.InfoPickListener {

	final TraineeCenterDetailInfoActivity activity;

	TraineeCenterDetailAvatarCallback(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAvatarUploaded(String photoPath) {
		activity.tempImagePath = photoPath;

		String uploadPath = activity.encodeImage(activity.tempImagePath);
		// A non-null AppConfig.stuId is used; otherwise the id stored under stuId in sharedPrefs
		// is used, with the getString default as fallback.
		String userId = (AppConfig.stuId == null) ? this.activity.sharedPrefs.getString("stuId", "") : AppConfig.stuId;
		this.activity.getProgressDialog().show("正在上传头像");
		// Upload arguments are the encoded image first, then the user id.
		this.activity.new UploadHeadTask().execute(new String[] { uploadPath, userId });
	}
}
