/*
 * Builds the subject-three home screen: onCreateView binds four text links, two sound and light
 * tiles, a rule news list and an ad pager to this fragment. The text links open bundled HTML
 * pages, a secrets screen or the video list, and the tiles open SoundHelperActivity. loadData
 * requests ads, and rule news until some arrives, only while loaded is false; the results come
 * back in onAdsLoaded and onNewsLoaded. A non-empty ad list starts a 5-second rotation that
 * refreshData continues, and SubjectThreePageListener writes the page the user swipes to into
 * currentPage.
 */
package com.bratera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.HtmlLoadDetailActivity;
import com.bratera.activity.NewsDetailActivity;
import com.bratera.activity.SoundHelperActivity;
import com.bratera.activity.TraineeSubjectThreeSecretsActivity;
import com.bratera.activity.VideoViewListActivity;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.adapter.TopNewsAdapter;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonAd;
import com.bratera.model.CJsonNewsBean;
import com.bratera.model.CJsonVideoInfo;
import com.bratera.widget.HomeIndexRelativeLayout;
import com.bratera.widget.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目三主界面
 * 
 * 
 */
public class SubjectThreeFragment extends QuestionBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		HomeIndexRelativeLayout.OnHomeClickListener
{

	/**
	 * Kept from onAttach only when the host is a BaseActivity; it is null for any other host.
	 */
	private BaseActivity activityCallback;

	private HomeIndexRelativeLayout mySoundLayout;
	private HomeIndexRelativeLayout myLightLayout;
	private ViewPager viewPager;
	private AdPagerAdapter adsAdapter;
	private TextView examOnloadText;
	private TextView examExperienceText;
	private TextView standardText;
	private TextView secretGuideText;
	private CirclePageIndicator indicator;
	/**
	 * Adapter for the rule news list: onNewsLoaded fills it, and onItemClick reads it by row
	 * position.
	 */
	private TopNewsAdapter newsAdapter;
	private MyListView ruleListView;

	private List<CJsonVideoInfo> videoList = new ArrayList<CJsonVideoInfo>();

	/**
	 * Ad page index, cycled from 0 to the last ad page by refreshData and overwritten by SubjectThreePageListener.
	 */
	int currentPage = 0;
	/**
	 * Set by onNewsLoaded, so loadData requests the rule news at most until one result arrives.
	 */
	boolean newsLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.frg_subject3_layout, container, false);
		examOnloadText = (TextView) view.findViewById(R.id.subject3_exam_onload_tv);
		examExperienceText = (TextView) view.findViewById(R.id.subject3_exam_experance_tv);
		standardText = (TextView) view.findViewById(R.id.subject3_standard_tv);
		secretGuideText = (TextView) view.findViewById(R.id.subject3_secret_guide_tv);
		ruleListView = (MyListView) view.findViewById(R.id.mlv_rule_info);
		myLightLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject3_my_light);
		mySoundLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject3_my_sound);

		// 绑定监听器
		examOnloadText.setOnClickListener(this);
		examExperienceText.setOnClickListener(this);
		standardText.setOnClickListener(this);
		secretGuideText.setOnClickListener(this);
		// Looked up inline without a field, because only its click is needed.
		view.findViewById(R.id.video_view_more_tv).setOnClickListener(this);
		myLightLayout.setOnHomeClick(this);
		mySoundLayout.setOnHomeClick(this);
		// List rows report to onItemClick, which opens the news item at that position.
		ruleListView.setOnItemClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.subject1_viewpager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.ad_pager_indicator);

		// Must be true before loadData, or its check skips both the ad and news requests.
		viewCreated = true;
		loadData();
		newsAdapter = new TopNewsAdapter(getActivity());
		ruleListView.setAdapter(newsAdapter);

		// 初始化广告位轮播
		adsAdapter = new AdPagerAdapter(getActivity());
		viewPager.setAdapter(adsAdapter);
		indicator.setViewPager(viewPager);
		// The listener holds this fragment and writes currentPage on every page selection.
		viewPager.setOnPageChangeListener(new SubjectThreePageListener(SubjectThreeFragment.this));

		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof BaseActivity)
		{
			this.activityCallback = (BaseActivity) activity;
		}
	}

	@Override
	public void onAdsLoaded(ArrayList<CJsonAd> ads)
	{

		// Expects a non-null list. Empty results keep loaded false, so ads are asked for again
		// on the next loadData.
		if (ads.size() != 0)
		{
			loaded = true;
			adsAdapter.setAds(ads);
			adsAdapter.notifyDataSetChanged();
			// Each non-empty result makes a fresh handler and schedules the first rotation message
			// 5000 ms out.
			uiHandler = new UiHandler();
			Message msg = new Message();
			msg.what = 0;
			uiHandler.sendMessageDelayed(msg, 5 * 1000);
		}
	}

	/**
	 * Steps through the ad pages, then wraps from the last page back to 0. Needs the uiHandler created
	 * in onAdsLoaded.
	 */
	@Override
	void refreshData()
	{
		// With 2 ads getCount is 2, so the pages alternate 0, 1, 0; with none, 0 >= -1 keeps the
		// page at 0.
		if (currentPage >= adsAdapter.getCount() - 1)
		{
			currentPage = 0;
		}
		else
		{
			currentPage++;
		}
		viewPager.setCurrentItem(currentPage);
		Message msg = new Message();
		msg.what = 0;
		uiHandler.sendMessageDelayed(msg, 5 * 1000);
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
		// 科三评判标准
		case R.id.subject3_standard_tv:
			// 跳转页面显示html内容
			Intent standardIntent = new Intent(getActivity(), HtmlLoadDetailActivity.class);
			standardIntent.putExtra("url", "file:///android_asset/subject_3/standart.html");
			standardIntent.putExtra("titleName", "评判标准");
			startActivity(standardIntent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 路考秘诀
		case R.id.subject3_exam_onload_tv:
			// 跳转页面显示html内容
			Intent onloadIntent = new Intent(getActivity(), HtmlLoadDetailActivity.class);
			onloadIntent.putExtra("url", "file:///android_asset/subject_3/onloadexperance.html");
			onloadIntent.putExtra("titleName", "路考秘诀");
			startActivity(onloadIntent);
			// This case starts without the push-left animation, so it uses the default transition.
			break;
		// 考场经验
		case R.id.subject3_exam_experance_tv:
			// 跳转页面显示html内容
			Intent expranceIntent = new Intent(getActivity(), HtmlLoadDetailActivity.class);
			expranceIntent.putExtra("url", "file:///android_asset/subject_3/examexperance.html");
			expranceIntent.putExtra("titleName", "考场经验");
			startActivity(expranceIntent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 口诀指南
		case R.id.subject3_secret_guide_tv:
			Intent xmlIntent = new Intent(getActivity(), TraineeSubjectThreeSecretsActivity.class);
			startActivity(xmlIntent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.video_view_more_tv:
			// 视频列表
			Intent videoIntent = new Intent(getActivity(), VideoViewListActivity.class);
			// Passes subjectType 3, where SubjectOneFragment passes 1 to the same activity.
			videoIntent.putExtra("subjectType", 3);
			videoIntent.putExtra("titleName", "视频列表");
			startActivity(videoIntent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		default:
			break;
		}
	}

	@Override
	public void onHomeClick(int type)
	{
		// Only types 11 and 12 are handled; any other tile type does nothing.
		switch (type)
		{
		case 11:
			Intent intent = new Intent(getActivity(), SoundHelperActivity.class);
			// The index extra equals the tile type, so SoundHelperActivity receives 11 or 12.
			intent.putExtra("index", 11);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 12:
			intent = new Intent(getActivity(), SoundHelperActivity.class);
			intent.putExtra("index", 12);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}

	}

	@Override
	protected void loadData()
	{
		// The news request sits inside the ads check, so once loaded is true no news request is
		// made from here.
		if (viewCreated && userVisible && !loaded)
		{
			ruleListView.setFocusable(false);
			// 加载广告（游动图片）
			this.loadAds("5");
			if (!newsLoaded)
			{
				// 加载考试规则信息
				loadNewsInfo(11);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		// putExtra needs a Serializable or Parcelable value, so CJsonNewsBean has to be one of
		// these for this call to compile.
		intent.putExtra("news", newsAdapter.getNewsAt(position));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onNewsLoaded(List<CJsonNewsBean> news)
	{
		// Set even for an empty list, unlike loaded, which needs at least one ad.
		newsLoaded = true;
		newsAdapter.updateNews(news, 1);
	}

}
