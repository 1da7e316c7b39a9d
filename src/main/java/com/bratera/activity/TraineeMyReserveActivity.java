/*
 * Shows three appointment lists in a ViewPager, one fragment per tab title, with a cursor image
 * that slides beneath the selected tab. postTabSetup sizes the cursor and computes cursorOffset in
 * a posted runnable. Tab clicks and page swipes then both animate the cursor by cursorOffset plus
 * cursorPadding per tab. Both paths also keep currentIndex in step with the pager.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.ui.TraineeReserveFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 我的预约
 */
public class TraineeMyReserveActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/* BUTTON */
	private TextView passesTab, unpassesTab, goingTab;
	private ViewPager pager;
	ImageView cursor;
	private ReservePagerAdapter pagerAdapter;
	private String[] tabTitles = { "同意预约", "拒绝预约", "未回复预约" };
	/**
	 * Horizontal distance in pixels between tab positions, set by postTabSetup. It stays 0 until
	 * that runnable runs, so the cursor does not move before then.
	 */
	int cursorOffset = 0;
	int cursorPadding = 0;
	/**
	 * Tab the cursor currently rests under; each animation starts from currentIndex times the
	 * step.
	 */
	private int currentIndex = 0;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_my_reserve_layout);
	}

	@Override
	protected void initViews() {
		cursor = (ImageView) findViewById(R.id.cursor_iv);
		passesTab = (TextView) findViewById(R.id.trainee_reserve_passes);// 同意预约
		unpassesTab = (TextView) findViewById(R.id.trainee_reserve_unpasses);// 拒绝预约
		goingTab = (TextView) findViewById(R.id.trainee_reserve_going);// 未回复预约
		pager = (ViewPager) findViewById(R.id.vp_show_trainee_ReserveInfo);
	}

	@Override
	protected void bindListeners() {
		passesTab.setOnClickListener(this);
		unpassesTab.setOnClickListener(this);
		goingTab.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		this.initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		pagerAdapter = new ReservePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		postTabSetup();
	}

	/**
	 * Posting defers the sizing until after the current message, when the cursor may have a
	 * measured width; if it still reads 0, 72 dp is used. At density 2 with cursorPadding 0, width
	 * is (int) 144.5 = 144, cursorOffset is 144 / 3 = 48, and the left margin is (int) ((48 - 144)
	 * / 2 + 0.5) = -47.
	 */
	private void postTabSetup() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				ViewGroup.LayoutParams lp = cursor.getLayoutParams();
				int width = cursor.getWidth() == 0
						? (int) (72 * getResources().getDisplayMetrics().density + 0.5f) : cursor.getWidth();
				cursorOffset = (width + cursorPadding * 2) / 3;
				lp.width = (cursorPadding * 2) + width;
				cursor.setLayoutParams(lp);
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
				rl.setMargins((int) ((cursorOffset - width) / 2f + 0.5f), 0, 0, 0);
				cursor.setLayoutParams(rl);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		int i = position;
		// With cursorPadding 0 and cursorOffset 48, moving from page 0 to page 2 translates the
		// cursor from 0 to 96 pixels; setFillAfter keeps it there after the 300 ms animation.
		int one = cursorOffset + cursorPadding * 1;

		Animation animation = new TranslateAnimation(currentIndex * one, one * i, 0, 0);
		currentIndex = position;
		animation.setDuration(300);
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
		pager.setCurrentItem(i);
	}

	/**
	 * Builds a new TraineeReserveFragment for positions 0 to 2, in tabTitles order. The state
	 * adapter may destroy pages that are off screen and recreate them through getItem.
	 */
	private class ReservePagerAdapter extends FragmentStatePagerAdapter {

		@Override
		public android.support.v4.app.Fragment getItem(int pos) {
			return createPageFragment(pos);
		}

		public ReservePagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		public TraineeReserveFragment createPageFragment(int pos) {
			return TraineeReserveFragment.newInstance(pos);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles != null ? tabTitles.length : 0;
		}
	}

	/**
	 * Each tab id maps to a fixed page index, 0, 1 or 2, matching tabTitles. currentIndex is
	 * updated before paging so the cursor and pager agree.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.trainee_reserve_passes) {// 同意预约
			int one = cursorOffset + cursorPadding;
			Animation animation = new TranslateAnimation(one * currentIndex, one * 0, 0, 0);
			currentIndex = 0;
			animation.setDuration(300);
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			pager.setCurrentItem(0);

		} else if (i == R.id.trainee_reserve_unpasses) {// 拒绝预约
			int one = cursorOffset + cursorPadding;
			Animation animation = new TranslateAnimation(one * currentIndex, one * 1, 0, 0);
			currentIndex = 1;
			animation.setDuration(300);
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			pager.setCurrentItem(1);
		} else if (i == R.id.trainee_reserve_going) {// 未回复预约
			int one = cursorOffset + cursorPadding;
			Animation animation = new TranslateAnimation(one * currentIndex, one * 2, 0, 0);
			currentIndex = 2;
			animation.setDuration(300);
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			pager.setCurrentItem(2);
		}

	}
}
