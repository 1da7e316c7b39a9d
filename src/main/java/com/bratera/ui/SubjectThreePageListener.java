/*
 * Copies each page the user selects into SubjectThreeFragment.currentPage, so refreshData advances
 * from there; the scroll callbacks are empty.
 */
package com.bratera.ui;

import android.support.v4.view.ViewPager;

class SubjectThreePageListener implements ViewPager.OnPageChangeListener {
    final SubjectThreeFragment fragment;

    SubjectThreePageListener(SubjectThreeFragment f) {
        fragment = f;
    }

    @Override
    public void onPageSelected(int position)
    {
        fragment.currentPage = position;
    }

    @Override
    public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
