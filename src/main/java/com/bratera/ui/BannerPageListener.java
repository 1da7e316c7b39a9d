/*
 * Keeps TakeBookFragment.currentBanner equal to the ad page the user selects, so the timed
 * rotation in refreshData continues from a swiped-to page instead of overwriting it.
 */
package com.bratera.ui;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {
	final TakeBookFragment owner;

	BannerPageListener(TakeBookFragment frg) {
		this.owner = frg;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	// 记录当前显示的广告页
	@Override
	public void onPageSelected(int position) {
		owner.currentBanner = position;
	}
	
}
