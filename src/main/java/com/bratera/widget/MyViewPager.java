/*
 * A ViewPager that, on every finger-down, asks its parents not to intercept, so horizontal drags
 * stay with the pager inside a list.
 */
package com.bratera.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表头部的 ViewPager: 手指按下后不让外层列表截走横向滑动.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Parents clear this request when a new gesture starts, so it is repeated on every
			// ACTION_DOWN.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
