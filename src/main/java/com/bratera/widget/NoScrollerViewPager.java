/*
 * A ViewPager that ignores all touch input, so pages change only through code such as
 * setCurrentItem.
 */
package com.bratera.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动的 ViewPager, 只由 setCurrentItem 切换页面.
 */
public class NoScrollerViewPager extends ViewPager {

	public NoScrollerViewPager(Context context) {
		super(context);
	}

	public NoScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting lets child views still receive their touches.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means the pager never takes a drag.
		return false;
	}
}
