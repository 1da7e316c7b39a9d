/*
 * Keeps Subject1MainFragment.bannerIndex equal to the ViewPager page that was selected last;
 * scroll progress and scroll-state changes are ignored.
 */
package com.bratera.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    final Subject1MainFragment host;

    PageChangeListener2(Subject1MainFragment masterFragment) {
        host = masterFragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        host.bannerIndex = i;
    }
}
