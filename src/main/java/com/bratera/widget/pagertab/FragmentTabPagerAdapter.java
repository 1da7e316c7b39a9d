/*
 * Base pager adapter that serves fragments from an array that subclasses fill, one slot per page.
 * The holder of the ViewPager forwards page selection to onPageSelected, which calls onHidden on
 * the page being left and onShown on the new one, for pages that are QuestionBaseFragment
 * instances. It tracks the shown page so that repeated selections are ignored. getCount and the
 * DataListener methods are left to subclasses.
 */
package com.bratera.widget.pagertab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bratera.ui.QuestionBaseFragment;

/**
 * 标签页适配器: 子类把各页的 QuestionBaseFragment 放进 fragments.
 * 翻页时通知离开的页 onHidden, 新选中的页 onShown.
 */
public abstract class FragmentTabPagerAdapter extends FragmentPagerAdapter implements QuestionBaseFragment.DataListener {

	/**
	 * Its length is fixed by the count given to the constructor; getItem indexes it directly.
	 */
	protected Fragment[] fragments;
	protected final Context context;
	protected final ViewPager viewPager;
	/**
	 * -1 means no page has been shown yet, so the first selection calls only onShown.
	 */
	private int shownPosition = -1;

	public FragmentTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager viewPager) {
		super(fm);
		this.fragments = new Fragment[count];
		this.context = context;
		this.viewPager = viewPager;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	/**
	 * 滑动中经过的页, 还未选定, 不通知.
	 */
	public void onPageScrolled(int position) {
	}

	public void onPageSelected(int position) {
		if (position == shownPosition) {
			return;
		}
		// Slots holding any other Fragment type are simply not notified.
		if (shownPosition >= 0 && fragments[shownPosition] instanceof QuestionBaseFragment) {
			((QuestionBaseFragment) fragments[shownPosition]).onHidden();
		}
		if (fragments[position] instanceof QuestionBaseFragment) {
			((QuestionBaseFragment) fragments[position]).onShown();
		}
		shownPosition = position;
	}
}
