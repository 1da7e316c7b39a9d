/*
 * Keeps the bottom tab bar in step with the ViewPager. When a page is selected, the tab for that
 * page gets its active icon and text colour and the other three get their normal ones. Positions 0
 * to 3 map to the main, school, coach and market tabs in that order. Each case sets all four tabs,
 * so the result depends only on the new position and not on the one before.
 */
package com.bratera.activity;

import android.support.v4.view.ViewPager;

import com.kestrel.dtmos.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	TabPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Scroll state is not used; the tab bar changes only in onPageSelected.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Scroll offsets are not used either, so tabs do not change partway through a swipe.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// A position outside 0 to 3 matches no case and leaves every tab as it was.
		switch (position) {
		// Page 0 makes the home tab active, with its actived icon and text colour, and resets the
		// other three.
		case 0:
			activity.mainTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.groupinf_home_actived_ico, 0, 0);
			// Each tab gets both an icon above its text and a text colour, so a state change
			// always sets both.
			activity.mainTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_actived));
			activity.coachTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_coach_normal_ico, 0, 0);
			activity.coachTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.schoolTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_most_normal_ico, 0, 0);
			activity.schoolTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.marketTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_new_normal_ico, 0, 0);
			activity.marketTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			break;
		// Page 1 makes the school tab active, and the home tab goes back to its normal icon.
		case 1:
			activity.schoolTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_most_normal_actived_ico, 0, 0);
			activity.schoolTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_actived));
			activity.coachTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_coach_normal_ico, 0, 0);
			activity.coachTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.mainTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.groupinf_home_ico, 0, 0);
			activity.mainTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.marketTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_new_normal_ico, 0, 0);
			activity.marketTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			break;
		// Page 2 makes the coach tab active, using its actived icon variant.
		case 2:
			activity.mainTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.groupinf_home_ico, 0, 0);
			activity.mainTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.coachTab
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.menu_coach_normal_actived_ico, 0, 0);
			activity.coachTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_actived));
			activity.schoolTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_most_normal_ico, 0, 0);
			activity.schoolTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.marketTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_new_normal_ico, 0, 0);
			activity.marketTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			break;
		// Page 3 makes the market tab active; its active icon is the _f variant of its normal
		// icon.
		case 3:
			activity.schoolTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_most_normal_ico, 0, 0);
			activity.schoolTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.coachTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_coach_normal_ico, 0, 0);
			activity.coachTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.mainTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.groupinf_home_ico, 0, 0);
			activity.mainTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_normal));
			activity.marketTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.menu_new_normal_ico_f, 0, 0);
			activity.marketTab.setTextColor(activity.getResources().getColor(
					R.color.tab_text_actived));
			break;
		}
	}
}
