/*
 * Copies each newly selected ViewPager page index into the activity's currentAdIndex, so the
 * activity always knows the shown page; both scroll callbacks do nothing.
 */
package com.bratera.activity;

import android.support.v4.view.ViewPager;

class TraineeDriverPageChangeListener implements ViewPager.OnPageChangeListener {

	final TraineeDriverDynamicallyActivity activity;

	TraineeDriverPageChangeListener(TraineeDriverDynamicallyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		this.activity.currentAdIndex = arg0;
	}
}
