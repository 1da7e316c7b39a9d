/*
 * ViewPager subclass for question paging; both constructors hand their arguments straight to
 * ViewPager, which supplies all the behaviour.
 */
package com.bratera.widget.compat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 题目翻页用的 ViewPager, 配合 DepthPageTransformer 使用; 翻页监听用继承来的 OnPageChangeListener.
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
