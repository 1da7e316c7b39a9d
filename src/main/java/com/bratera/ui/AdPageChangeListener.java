/*
 * Records whichever ad page the ViewPager selects into Subject4Fragment.currentAdPage, so the
 * fragment's timed auto-advance continues from a page the user swiped to.
 */
package com.bratera.ui;

import android.support.v4.view.ViewPager;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {

	final Subject4Fragment fragment;

	AdPageChangeListener(Subject4Fragment activity) {
		this.fragment = activity;

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentAdPage = position;
	}

}
