/*
 * Hosts a tabbed ViewPager under a sliding tab strip, with pages supplied by a TabPagerAdapter
 * built on the child fragment manager. The fragment registers itself as the pager's page-change
 * listener and relays scroll-state, scroll and selection callbacks to the tab strip, and scroll
 * and selection callbacks to the adapter as well.
 */
package com.bratera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kestrel.dtmos.R;
import com.bratera.activity.MainActivity;
import com.bratera.adapter.TabPagerAdapter;
import com.bratera.widget.pagertab.PagerSlidingTabStrip;

public class ContentFragment extends LazyFragment implements
		ViewPager.OnPageChangeListener {
	public static String TAG = "MiaxisContentFragment";

	private MainActivity mainActivity;

	private PagerSlidingTabStrip tabStrip;

	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.content_fragment_viewpager, container, false);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabstrip);
		viewPager = (ViewPager) rootView.findViewById(R.id.main_tab_pager);
		// A freshly inflated pager has no adapter, so this in effect tests pagerAdapter; the field
		// outlives view recreation, so the adapter is built once per fragment instance and reused.
		if (viewPager.getAdapter() == null && pagerAdapter == null)
			pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getActivity(), viewPager);
		// Keeps up to six pages on each side of the current one alive instead of the default of
		// one.
		viewPager.setOffscreenPageLimit(6);	//相邻页面保持加载,加快切换;
		viewPager.setAdapter(pagerAdapter);
		// Opens on the second page, index 1, rather than the first.
		viewPager.setCurrentItem(1);
		// Page events reach the tab strip and adapter through the forwarding methods below.
		viewPager.setOnPageChangeListener(this);
		tabStrip.setViewPager(viewPager);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mainActivity stays null when the host is any other activity.
		if (activity instanceof MainActivity) {
			this.mainActivity = (MainActivity) activity;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		tabStrip.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
		pagerAdapter.onPageScrolled(position);
	}

	@Override
	public void onPageSelected(int position) {
		tabStrip.onPageSelected(position);
		pagerAdapter.onPageSelected(position);
	}

	@Override
	protected void loadData() {
	}

}
