package com.bratera.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.g.a.b.a.b_2;
import com.g.a.b.f.c;

/**
 * The two-argument overload resets the bar and shows it (0 = View.VISIBLE). The overloads taking a
 * bitmap or a b_2 hide it (8 = View.GONE).
 */
class ShowPicLoadListener extends c {

	final ShowPicFragment fragment;

	ShowPicLoadListener(ShowPicFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void a(String imageUri, View view, b_2 exception) {
		fragment.progressBar.setVisibility(8);
	}

	@Override
	public void a(String imageUri, View view) {
		fragment.progressBar.setProgress(0);
		fragment.progressBar.setVisibility(0);
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		fragment.progressBar.setVisibility(8);
	}
}
