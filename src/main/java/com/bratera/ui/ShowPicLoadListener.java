package com.bratera.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The two-argument overload resets the bar and shows it (0 = View.VISIBLE). The overloads taking a
 * bitmap or a FailReason hide it (8 = View.GONE).
 */
class ShowPicLoadListener extends SimpleImageLoadingListener {

	final ShowPicFragment fragment;

	ShowPicLoadListener(ShowPicFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason exception) {
		fragment.progressBar.setVisibility(8);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setProgress(0);
		fragment.progressBar.setVisibility(0);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		fragment.progressBar.setVisibility(8);
	}
}
