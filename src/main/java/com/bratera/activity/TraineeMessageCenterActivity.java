/*
 * Shows two message tabs, favourites and likes at index 0 and system messages at index 1, in a
 * ViewPager with an animated cursor under the tab labels. Tapping a label and swiping a page both
 * go through moveCursorTo, which slides the cursor and selects the page. The cursor distance comes
 * from cursorOffset plus cursorPadding. Both start at 0, so the cursor stays put until they are
 * changed.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.ui.BaseFragment;
import com.bratera.ui.TraineeMessageFragment;
import com.bratera.ui.TraineeMessageFragment2;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TraineeMessageCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private TextView favAndPointTv;
	private TextView systemTv;
	ImageView cursorIv;
	private String messageType;
	private ViewPager viewPager;
	private MessagePagerAdapter pagerAdapter;
	/**
	 * Both start at 0; moveCursorTo multiplies their sum by the tab index.
	 */
	int cursorOffset = 0;
	int cursorPadding = 0;
	/**
	 * Tab the cursor currently rests on; it is the start point of the next animation.
	 */
	private int currentTab = 0;
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_message_activity);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager)findViewById(R.id.vp_show_trainee_MessageInfo);
		favAndPointTv = (TextView)findViewById(R.id.trainee_favandpoint_tv);
		systemTv = (TextView)findViewById(R.id.trainee_system_tv);
		cursorIv = (ImageView)findViewById(R.id.cursor_iv);
		pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void bindListeners() {
		favAndPointTv.setOnClickListener(this);
		systemTv.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("消息中心");
		// Tab layout is deferred with a Handler post, so it runs after the current initialization
		// finishes.
		postInitTabs();	
		// The pager adapter reads messageType when it builds each fragment, so fragments created
		// before this line receive its previous value.
		messageType = getLoginUser();
	}

	private void postInitTabs() {
		new Handler().post(new TraineeMessageCenterLayoutTask(this));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swipes reuse the tap path, so the cursor follows the page.
		moveCursorTo(position);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.trainee_favandpoint_tv:
				moveCursorTo(0);
				break;
			case R.id.trainee_system_tv:
				moveCursorTo(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Example: with cursorOffset 100 and cursorPadding 20, moving from tab 0 to tab 1 animates x
	 * from 0 to 120.
	 */
	void moveCursorTo(int tab) {
		int offset = cursorOffset + cursorPadding;
		Animation animation = new TranslateAnimation(
			currentTab * offset,
			tab * offset,
			0f, 0f);
		// Updated before setCurrentItem, which can call onPageSelected and re-enter this method;
		// that nested call then starts from the new tab and animates in place.
		currentTab = tab;
		animation.setDuration(300L);
		// Fill-after keeps the cursor at its end position instead of snapping back.
		animation.setFillAfter(true);
		cursorIv.startAnimation(animation);
		viewPager.setCurrentItem(tab);
	}
	
	private class MessagePagerAdapter extends FragmentStatePagerAdapter{
		
		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		public MessagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Only positions 0 and 1 are reachable, because getCount returns 2; any other index gets a
		 * plain BaseFragment.
		 */
		public BaseFragment getFragment(int position) {
			if (position == 0) {
				/**
				 * 收藏点赞
				 */
				return TraineeMessageFragment.newInstance(position,messageType);
			} else if (position == 1) {
				/**
				 * 系统消息
				 */
				return TraineeMessageFragment2.newInstance(position,messageType);
			} else {
				BaseFragment baseFragment =new BaseFragment(); 
				return baseFragment;
			}
		}

		@Override
		public int getCount() {
			// Two tabs, matching the two labels handled in onClick.
			return 2;
		}
	}
	
}
