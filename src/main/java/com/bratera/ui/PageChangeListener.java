package com.bratera.ui;

import android.support.v4.view.ViewPager;

/**
 * Copies the selected page into the fragment's currentPage. The other two callbacks do nothing.
 */
class PageChangeListener implements ViewPager.f {

	final SubjectTwoFragment fragment;

	PageChangeListener(SubjectTwoFragment owner) {
		fragment = owner;
	}

	@Override
	public void a(int page) {
		fragment.currentPage = page;
	}

	@Override
	public void a(int i, float f, int j) {

	}

	@Override
	public void b(int i) {

	}
}
