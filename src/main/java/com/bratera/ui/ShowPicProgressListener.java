package com.bratera.ui;

import android.view.View;

import com.g.a.b.f.b_2;

class ShowPicProgressListener implements b_2 {

	final ShowPicFragment fragment;

	ShowPicProgressListener(ShowPicFragment owner) {
		fragment = owner;
	}

	@Override
	public void a(String imageUri, View view, int current, int total) {

		// Float percent: 512 of 2048 gives 25. A total of 0 gives NaN or Infinity.
		fragment.progressBar.setProgress(Math.round(100.0F * current / total));
	}
}
