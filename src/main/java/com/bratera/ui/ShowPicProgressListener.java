/*
 * Turns download progress into a percentage on ShowPicFragment's bar; the float math keeps
 * fractions, e.g. 512 of 2048 gives 25.
 */
package com.bratera.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ShowPicProgressListener implements ImageLoadingProgressListener {

	final ShowPicFragment fragment;

	ShowPicProgressListener(ShowPicFragment owner) {
		fragment = owner;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {

		fragment.progressBar.setProgress(Math.round(100.0F * current / total));
	}
}
