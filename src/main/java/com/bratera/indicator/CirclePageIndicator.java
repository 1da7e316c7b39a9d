/*
 * Draws one dot per adapter page in a centred row and repaints when the pager selects a page; with
 * no pager or adapter it draws nothing.
 */
package com.bratera.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点: 每页一个点, 当前页的点为实色.
 */
public class CirclePageIndicator extends View {

	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels; for example, density 2 gives 6 px.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		normalPaint.setColor(0xFFBDBDBD);
		selectedPaint.setColor(0xFF1E88E5);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		currentPage = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	private int getPageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits a dot's diameter plus one radius above and below, plus padding.
		int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float gap = radius * 3;
		// Dots are 3 radii apart, centre to centre. Example: width 300, radius 6, 5 pages gives
		// left (300-72)/2=114 and centres from 114 to 186.
		float left = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// If currentPage is not below count, no dot is filled.
			canvas.drawCircle(left + gap * i, cy, radius, i == currentPage ? selectedPaint : normalPaint);
		}
	}
}
