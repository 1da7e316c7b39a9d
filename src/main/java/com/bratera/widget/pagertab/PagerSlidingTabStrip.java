/*
 * Tab strip for a ViewPager, with one TextView per page titled from the adapter. Clicking a tab
 * moves the pager to that page. This class does not register itself with the pager, so the pager's
 * owner must forward page-change events, and onPageSelected then recolours the tabs and scrolls
 * the selected one to the centre.
 */
package com.bratera.widget.pagertab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏: 每页一个标签 (取页标题), 点击标签翻到该页.
 * 翻页事件由持有 ViewPager 的一方转给本类的 OnPageChangeListener 方法, 选中页的标签换色并滚到可见处.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private static final int NORMAL_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFF1E88E5;

	private final LinearLayout tabsContainer;
	private ViewPager pager;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The pager reference is kept even when it has no adapter, but no tabs are built in that case.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			return;
		}
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A null page title becomes an empty tab label.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabsContainer.addView(tab);
		}
		// Highlights the pager's current page straight away, without waiting for a page-change
		// event.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		if (pager != null) {
			// setCurrentItem fires the pager's own listeners, and through the forwarding those
			// come back here to update the highlight.
			pager.setCurrentItem((Integer) v.getTag());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		// A position with no tab, for example from an empty adapter, skips the scroll.
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
