/*
 * Copies each selected ViewPager page into SubjectTwoFragment.currentPage, so its timed banner
 * advance continues from a page the user swiped to; scroll callbacks do nothing.
 */
package com.bratera.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final SubjectTwoFragment fragment;

	PageChangeListener(SubjectTwoFragment owner) {
		fragment = owner;
	}

	@Override
	public void onPageSelected(int page) {
		fragment.currentPage = page;
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
