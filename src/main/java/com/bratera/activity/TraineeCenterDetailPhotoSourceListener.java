/*
 * Turns the chosen photo-source option into a picker: index 0 opens the camera, and index 1 opens
 * the gallery, using the KitKat variant when the activity's hasKitKat flag is set. Any other index
 * does nothing.
 */
package com.bratera.activity;

import com.bratera.network.ImageUtils;
import com.bratera.ui.OptionDialog;

class TraineeCenterDetailPhotoSourceListener implements OptionDialog.OnPhotoSourceListener {

	final TraineeCenterDetailInfoActivity activity;

	TraineeCenterDetailPhotoSourceListener(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoSourceChosen(int choiceIndex) {
		switch (choiceIndex) {
		case 0:
			ImageUtils.openCamera(this.activity);
			break;
		case 1:
			if (this.activity.hasKitKat)
				ImageUtils.openGalleryKitKat(this.activity);
			else
				ImageUtils.openGallery(this.activity);
			break;
		default:
			break;
		}
	}
}
