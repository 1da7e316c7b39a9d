/*
 * Page transformer for ViewPager that leaves the outgoing left page at normal size while the
 * incoming right page is pinned in place, fading and shrinking.
 */
package com.bratera.widget.compat;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果: 左侧页照常滑出; 右侧页留在原地, 随滑动淡出并缩小到 3/4.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		// Pages more than one page width away are made fully transparent.
		if (position < -1 || position > 1) {
			view.setAlpha(0);
		} else if (position <= 0) {
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else {
			// At position 0.5 this gives alpha 0.5 and scale 0.75 + 0.25 × 0.5 = 0.875.
			view.setAlpha(1 - position);
			// The negative offset cancels the pager's own slide, so the page stays where it is.
			view.setTranslationX(view.getWidth() * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
