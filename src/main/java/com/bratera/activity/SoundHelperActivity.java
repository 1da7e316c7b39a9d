/*
 * Two-page pager of sound clips, with light clips on page 0 and voice clips on page 1. Each page
 * is a SoundPageFragment built from one of two static lists. Swipes and tab taps both change the
 * page. Leaving a page stops its fragment's playback and turns the selected tab green and the
 * other white. The adapter records both live fragments in instantiateItem so the activity can
 * reach them. currentPage mirrors the selected page for the tab-click checks.
 */
package com.bratera.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.SoundBean;
import com.bratera.ui.SoundPageFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音和灯光模拟Activity
 */
public class SoundHelperActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
																						View.OnClickListener{
	private ViewPager soundPager;//声音和灯光的ViewPager
	private TextView lightTab;//灯光模拟标题
	private TextView soundTab;//声音模拟标题
	SoundPagerAdapter pagerAdapter;//声音模拟和灯光模拟页面的Adapter
	/**
	 * Changed only in onPageSelected, so tab clicks compare against the page the pager last
	 * reported.
	 */
	private int currentPage = 0;// 当前页面
	/**
	 * Static lists are filled once per class load, so pages restored after recreation still find
	 * their data.
	 */
	static List<SoundBean> lightSounds = new ArrayList<SoundBean>();//灯光模拟音效数据
	static List<SoundBean> voiceSounds = new ArrayList<SoundBean>();//声音模拟音效数据

	/**
	 * The sounds of the page at index. A page the FragmentManager restores takes its list from here.
	 */
	public static List<SoundBean> soundsFor(int index) {
		// Any index other than 0 yields the voice list, including 1 and out-of-range values.
		return index == 0 ? lightSounds : voiceSounds;
	}
	
	static{
		//灯光模拟音效数据
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光1", R.raw.light1));
		// Each light entry pairs the same icon with a label and its raw clip, light1 to light8 in
		// order.
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光2", R.raw.light2));
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光3", R.raw.light3));
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光4", R.raw.light4));
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光5", R.raw.light5));
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光6", R.raw.light6));
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光7", R.raw.light7));
		lightSounds.add(new SoundBean(R.drawable.light_new,"灯光8", R.raw.light8));
		//声音模拟音效数据
		voiceSounds.add(new SoundBean(R.drawable.voice_0,"考试准备", R.raw.voice0));
		// Voice entries pair icon voice_N with clip voiceN for N from 0 to 18, one per exam step.
		voiceSounds.add(new SoundBean(R.drawable.voice_1,"起步", R.raw.voice1));
		voiceSounds.add(new SoundBean(R.drawable.voice_2,"路口直行", R.raw.voice2));
		voiceSounds.add(new SoundBean(R.drawable.voice_3,"变更车道", R.raw.voice3));
		voiceSounds.add(new SoundBean(R.drawable.voice_4,"公共汽车站", R.raw.voice4));
		voiceSounds.add(new SoundBean(R.drawable.voice_5,"学校", R.raw.voice5));
		voiceSounds.add(new SoundBean(R.drawable.voice_6,"直线行驶", R.raw.voice6));
		voiceSounds.add(new SoundBean(R.drawable.voice_7,"左转", R.raw.voice7));
		voiceSounds.add(new SoundBean(R.drawable.voice_8,"右转", R.raw.voice8));
		voiceSounds.add(new SoundBean(R.drawable.voice_9,"加减档", R.raw.voice9));
		voiceSounds.add(new SoundBean(R.drawable.voice_10,"会车", R.raw.voice10));
		voiceSounds.add(new SoundBean(R.drawable.voice_11,"超车", R.raw.voice11));
		voiceSounds.add(new SoundBean(R.drawable.voice_12,"减速", R.raw.voice12));
		voiceSounds.add(new SoundBean(R.drawable.voice_13,"限速", R.raw.voice13));
		voiceSounds.add(new SoundBean(R.drawable.voice_14,"人行横道", R.raw.voice14));
		voiceSounds.add(new SoundBean(R.drawable.voice_15,"人行横道-", R.raw.voice15));
		voiceSounds.add(new SoundBean(R.drawable.voice_16,"隧道", R.raw.voice16));
		voiceSounds.add(new SoundBean(R.drawable.voice_17,"掉头", R.raw.voice17));
		voiceSounds.add(new SoundBean(R.drawable.voice_18,"靠边停车", R.raw.voice18));
	}
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_sound_layout);
	}
	
	@Override
	protected void initViews() {
		soundPager = (ViewPager) findViewById(R.id.vp_show_sound_helper);
		lightTab = (TextView) findViewById(R.id.light_simulate_tv);
		soundTab = (TextView) findViewById(R.id.sound_simulate_tv);
	}
	
	@Override
	protected void bindListeners() {
		soundPager.setOnPageChangeListener(this);
		lightTab.setOnClickListener(this);
		soundTab.setOnClickListener(this);
		findViewById(R.id.back_tv).setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		pagerAdapter = new SoundPagerAdapter(getSupportFragmentManager());
		soundPager.setAdapter(pagerAdapter);
		// 科目三的"语音模拟"(index 12)打开声音页; 页面建好后再切换
		if (getIntent().getIntExtra("index", 11) == 12) {
			// Any other value, including the default 11 when the extra is absent, leaves page 0
			// showing. setCurrentItem(1) then fires onPageSelected(1), which stops the light page
			// and recolors the tabs.
			soundPager.post(new Runnable() {
				@Override
				public void run() {
					soundPager.setCurrentItem(1);
				}
			});
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int position) {
		// Recorded first so tab clicks see the new page even if a fragment is still missing below.
		currentPage = position;
		if (position == 0) {//滑动到灯光模拟界面
			// Stops the page being left. The getter returns null until the adapter has created
			// page 1, as when a restored pager selects its page before creating any.
			if (pagerAdapter.getSoundFragment() != null) {
				pagerAdapter.getSoundFragment().stopPlaying();
			}
			// Green marks the tab of the page now shown, and white marks the other tab.
			lightTab.setTextColor(Color.parseColor("#89DF59"));
			soundTab.setTextColor(Color.parseColor("#FFFFFF"));
		}
		if (position == 1) {//滑动到声音模拟界面
			// Same null guard for the light page, which may not be created yet when page 1 is
			// selected.
			if (pagerAdapter.getLightFragment() != null) {
				pagerAdapter.getLightFragment().stopPlaying();
			}
			soundTab.setTextColor(Color.parseColor("#89DF59"));
			lightTab.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back_tv://返回
			SoundHelperActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.light_simulate_tv://灯光模拟页面
			// Acts only when the other page is showing, so tapping the tab already selected does
			// nothing.
			if (currentPage == 1) {
				pagerAdapter.getSoundFragment().stopPlaying();
				lightTab.setTextColor(Color.parseColor("#89DF59"));
				soundTab.setTextColor(Color.parseColor("#FFFFFF"));
				// Changing the item fires onPageSelected(0), which updates currentPage and repeats
				// the stop and recoloring.
				soundPager.setCurrentItem(0);
			}
			break;
		case R.id.sound_simulate_tv://声音模拟界面
			if (currentPage == 0) {
				// Stops the light clip before switching, mirroring the light tab case above.
				pagerAdapter.getLightFragment().stopPlaying();
				soundTab.setTextColor(Color.parseColor("#89DF59"));
				lightTab.setTextColor(Color.parseColor("#FFFFFF"));
				soundPager.setCurrentItem(1);
			}
			break;
		}
	}
	
	/**
	 *   声音模拟和灯光模拟页面的Adapter
	 */
	private class SoundPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Fragments made by createFragment, and those the FragmentManager restores without
		 * calling getItem, are stored here through instantiateItem.
		 */
		private SoundPageFragment lightFragment;
		private SoundPageFragment soundFragment;

		public SoundPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment the FragmentManager already holds for this position, or
			// calls getItem for a new one. Either way the result is recorded below.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				lightFragment = (SoundPageFragment) item;
			} else if (position == 1) {
				soundFragment = (SoundPageFragment) item;
			}
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}
		
		/**
		 * Positions 0 and 1 get a fragment over the light or voice list, also stored in the
		 * matching field. Any other position gets a bare fragment that is not stored, but getCount
		 * keeps the pager from asking for one.
		 */
		public SoundPageFragment createFragment(int position) {
			if (position == 0) {
				lightFragment = SoundPageFragment.newInstance(position,
						lightSounds);
				return lightFragment;
			} else {
				if (position == 1) {
					soundFragment = SoundPageFragment.newInstance(position,
							voiceSounds);
					return soundFragment;
				}
			}
			return new SoundPageFragment();
		}

		public SoundPageFragment getLightFragment() {
			return lightFragment;
		}
		
		public SoundPageFragment getSoundFragment() {
			return soundFragment;
		}

		@Override
		public int getCount() {
			// Fixed at two, so only positions 0 and 1 are ever created.
			return 2;
		}
	}
}
