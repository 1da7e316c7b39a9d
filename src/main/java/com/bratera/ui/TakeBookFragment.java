/*
 * Shows a licence-help page: a rotating ad banner above ten tappable rows. loadData requests ads
 * through the inherited loadAds when the view exists, the fragment is visible and no ads are held
 * yet. onAdsLoaded fills the pager adapter and queues the first delayed what=0 message on a new
 * UiHandler; refreshData then moves the banner on and queues the next message. BannerPageListener
 * writes currentBanner on swipes, and refreshData reads it. Nine rows open HtmlLoadDetailActivity
 * with a bundled asset page, and the parking row opens TraineeParkingActivity.
 */
package com.bratera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.HtmlLoadDetailActivity;
import com.bratera.activity.TraineeParkingActivity;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonAd;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class TakeBookFragment extends QuestionBaseFragment implements View.OnClickListener {
	
	/** 驾驶证年审 */
	private LinearLayout annualInspectionItem;
	
	/** 驾驶证换证 */
	private LinearLayout exchangeItem;
	
	/** 驾驶证遗失 */
	private LinearLayout lostItem;
	
	/** 驾驶证挂失 */
	private LinearLayout reportLossItem;

	/** 车辆操作 */
	private LinearLayout carOperateItem;

	/** 特殊气象条件下 */
	private LinearLayout specialWeatherSkillItem;

	/** 夜间驾车注意事项 */
	private LinearLayout nightSkillItem;

	/** 紧急制动操作一般方法 */
	private LinearLayout brakeSkillItem;

	/** 遇到交通事故处理方法 */
	private LinearLayout accidentDealSkillItem;

	/** 停车技巧 */
	private LinearLayout parkingSkillItem;

	
	private ViewPager bannerPager;
	/**
	 * Its getCount sets the wrap point in refreshData; it holds the ads given to onAdsLoaded.
	 */
	private AdPagerAdapter bannerAdapter;
	private CirclePageIndicator pagerIndicator;
	/**
	 * Package-private so BannerPageListener can record swipes; refreshData advances from whatever
	 * value it holds.
	 */
	int currentBanner=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_take_book_layout,container, false);
		bannerPager = (ViewPager)rootView.findViewById(R.id.takebook_viewpager);
		pagerIndicator = (CirclePageIndicator)rootView.findViewById(R.id.ad_pager_indicator);
		
		annualInspectionItem = (LinearLayout)rootView.findViewById(R.id.book_annual_inspection_tv);
		exchangeItem = (LinearLayout)rootView.findViewById(R.id.book_exchange_tv);
		lostItem = (LinearLayout)rootView.findViewById(R.id.book_lost_tv);
		reportLossItem = (LinearLayout)rootView.findViewById(R.id.book_report_loss_tv);
		carOperateItem = (LinearLayout)rootView.findViewById(R.id.car_operate_all);
		specialWeatherSkillItem = (LinearLayout)rootView.findViewById(R.id.drive_in_special_weather_skill_tv);
		nightSkillItem = (LinearLayout)rootView.findViewById(R.id.drive_in_night_skill);
		brakeSkillItem = (LinearLayout)rootView.findViewById(R.id.brake_skill_tv);
		accidentDealSkillItem = (LinearLayout)rootView.findViewById(R.id.accident_deal_skill_tv);
		parkingSkillItem = (LinearLayout)rootView.findViewById(R.id.parking_skill_tv);
		// viewCreated must be true before loadData runs, because loadData returns early otherwise.
		viewCreated = true;
		loadData();
		// The adapter starts with no ads; onAdsLoaded fills it later and refreshes it with
		// notifyDataSetChanged.
		bannerAdapter = new AdPagerAdapter(this.getActivity());
		bannerPager.setAdapter(bannerAdapter);
		pagerIndicator.setViewPager(bannerPager);
		// Without this listener, a manual swipe would be undone by the next timed tick, which
		// would jump from the old index.
		bannerPager.setOnPageChangeListener(new BannerPageListener(this));
		
		// All ten rows route to the single onClick below, which dispatches on the view ID.
		annualInspectionItem.setOnClickListener(this);
		exchangeItem.setOnClickListener(this);
		lostItem.setOnClickListener(this);
		reportLossItem.setOnClickListener(this);
		carOperateItem.setOnClickListener(this);
		specialWeatherSkillItem.setOnClickListener(this);
		nightSkillItem.setOnClickListener(this);
		brakeSkillItem.setOnClickListener(this);
		accidentDealSkillItem.setOnClickListener(this);
		parkingSkillItem.setOnClickListener(this);
		return rootView;
	}
	
	/**
	 * Each tick advances the banner and wraps from the last ad back to 0. It then queues the next
	 * message 5000 ms later, which keeps the rotation going.
	 */
	@Override
	void refreshData() {
		// With 3 ads, getCount()-1 is 2, so the index runs 0, 1, 2, 0. The >= test also resets an
		// index that is past the end.
		if(currentBanner>=bannerAdapter.getCount()-1)
		{
			currentBanner=0;
		} else
		{
			currentBanner++;
		}
		bannerPager.setCurrentItem(currentBanner);
		Message msg = new Message();
		msg.what=0;
		uiHandler.sendMessageDelayed(msg, 5000);
	}
	
	/**
	 * An empty list leaves loaded false, so a later loadData asks for banners again. A
	 * non-empty list creates a new UiHandler and starts the 5-second rotation.
	 */
	@Override
	public void onAdsLoaded(ArrayList<CJsonAd> ads) {
		if(ads.size()!=0)
		{
			// Setting loaded makes loadData skip further loadAds calls.
			loaded=true;
			bannerAdapter.setAds(ads);
			bannerAdapter.notifyDataSetChanged();
			// Each non-empty delivery replaces uiHandler and queues its own first message.
			uiHandler = new UiHandler();
			Message msg = new Message();
			msg.what=0;
			uiHandler.sendMessageDelayed(msg, 5000);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		switch(v.getId())
		{
			// The intent declared in this case is reused by later cases, because all cases of a
			// switch share one scope. Each title is the text of the row's first child, which must
			// be a TextView or the cast throws.
			case R.id.book_annual_inspection_tv:
				Intent intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/1/inspection.html");
				intent.putExtra("titleName", ((TextView)annualInspectionItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.book_exchange_tv:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/1/exchange.html");
				intent.putExtra("titleName", ((TextView)exchangeItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.book_lost_tv:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				// The lost row and the report-loss row open the same asset page.
				intent.putExtra("url", "file:///android_asset/takebook/1/reprotloss.html");
				intent.putExtra("titleName", ((TextView)lostItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.book_report_loss_tv:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/1/reprotloss.html");
				intent.putExtra("titleName", ((TextView)reportLossItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.car_operate_all:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/2/newbie1.html");
				intent.putExtra("titleName", ((TextView)carOperateItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.drive_in_special_weather_skill_tv:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/2/newbie2.html");
				intent.putExtra("titleName", ((TextView)specialWeatherSkillItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.drive_in_night_skill:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/2/newbie3.html");
				intent.putExtra("titleName", ((TextView)nightSkillItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.brake_skill_tv:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/2/newbie4.html");
				intent.putExtra("titleName", ((TextView)brakeSkillItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.accident_deal_skill_tv:
				intent = new Intent(this.getActivity(), HtmlLoadDetailActivity.class);
				intent.putExtra("url", "file:///android_asset/takebook/2/newbie5.html");
				intent.putExtra("titleName", ((TextView)accidentDealSkillItem.getChildAt(0)).getText().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.parking_skill_tv:
				// The parking row uses its own activity and passes no url or title extras.
				Intent parkingSkill = new Intent(this.getActivity(), TraineeParkingActivity.class);
				startActivity(parkingSkill);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			default:
				break;
		}
	}
	
	@Override
	protected void loadData() {
		// loaded becomes true only in onAdsLoaded with a non-empty list, so after an empty result
		// the next call asks for ads again.
		if(viewCreated&&userVisible&&!loaded)
		{
			loadAds("7");
		}
	}
	
	
}
