/*
 * Keeps SubjectOneFragment.currentPage equal to the page the user selects, so the timed rotation
 * continues from there; the scroll callbacks do nothing.
 */
package com.bratera.ui;

import android.support.v4.view.ViewPager;

class SubjectOnePageListener implements ViewPager.OnPageChangeListener {
    final SubjectOneFragment fragment;

    SubjectOnePageListener(SubjectOneFragment f) {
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
