/*
 * Builds a page with an ad banner in a ViewPager, four topic links, a link to more videos and a
 * list of news. onCreateView binds the views, sets viewCreated and calls loadData, which requests
 * ads and news once the view exists and the fragment is visible. onAdsLoaded fills the banner and
 * starts a 5-second message cycle in which refreshData moves currentPage forward.
 * PageChangeListener writes swipes back into the same currentPage field.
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
import com.bratera.activity.TraineeSecretsActivity;
import com.bratera.activity.VideoViewListActivity;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.adapter.TopNewsAdapter;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonAd;
import com.bratera.model.CJsonNewsBean;
import com.bratera.model.CJsonVideoInfo;
import com.bratera.widget.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目二
 * 
 */
public class SubjectTwoFragment extends QuestionBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView beforeExamText;
	private TextView standardText;
	private TextView experienceText;
	private TextView secretText;
	private MyListView ruleList;
	private TopNewsAdapter newsAdapter;

	/**
	 * Set in onAttach only when the activity is a BaseActivity, otherwise left null.
	 */
	private BaseActivity host;

	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private AdPagerAdapter bannerAdapter;
	private List<CJsonVideoInfo> videoInfos = new ArrayList<CJsonVideoInfo>();

	/**
	 * Package-private so that PageChangeListener can write it; refreshData reads it to pick the
	 * next page.
	 */
	int currentPage = 0;

	/**
	 * Set in onNewsLoaded; loadData checks it so the news is not requested again.
	 */
	boolean newsLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_subject2_layout, container,
				false);
		beforeExamText = (TextView) view.findViewById(R.id.subject2_before_exam_tv);	
		standardText = (TextView) view.findViewById(R.id.subject2_standart_tv);	
		experienceText = (TextView) view.findViewById(R.id.subject2_exam_experance_tv);	
		secretText = (TextView) view.findViewById(R.id.subject2_exam_secret_tv);	
		ruleList = (MyListView) view.findViewById(R.id.mlv_rule_info);

		beforeExamText.setOnClickListener(this);
		standardText.setOnClickListener(this);
		experienceText.setOnClickListener(this);
		secretText.setOnClickListener(this);
		view.findViewById(R.id.video_view_more_tv).setOnClickListener(this);
		ruleList.setOnItemClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.subject1_viewpager);
		pageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.ad_pager_indicator);

		// Must be set before loadData, which requests nothing until both viewCreated and
		// userVisible are true.
		viewCreated = true;
		loadData();

		newsAdapter = new TopNewsAdapter(getActivity());
		ruleList.setAdapter(newsAdapter);

		bannerAdapter = new AdPagerAdapter(getActivity());
		viewPager.setAdapter(bannerAdapter);
		pageIndicator.setViewPager(viewPager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseActivity) {
			host = (BaseActivity) activity;
		}
	}

	@Override
	public void onAdsLoaded(ArrayList<CJsonAd> lists) {

		// An empty list returns here, so loaded stays false and no timer starts.
		if (lists.size() == 0) {
			return;
		}

		// The only place loaded is set, so loadData stops asking for ads once a non-empty list has
		// arrived.
		loaded = true;
		bannerAdapter.setAds(lists);
		bannerAdapter.notifyDataSetChanged();

		// 创建UIhandler
		uiHandler = new UiHandler();

		// First message with what 0, due 5 seconds after the ads arrive; refreshData sends the
		// same message each time it runs.
		Message msg = new Message();
		msg.what = 0;
		uiHandler.sendMessageDelayed(msg, 5 * 1000);
	}

	/**
	 * Advances one page and wraps at the end: with 3 ads getCount() - 1 is 2, so currentPage goes
	 * 0, 1, 2, 0.
	 */
	@Override
	void refreshData() {
		// Wraps after the last ad, so the banner cycles through every loaded ad.
		if (currentPage >= bannerAdapter.getCount() - 1) {
			currentPage = 0;
		} else {
			currentPage++;
		}
		viewPager.setCurrentItem(currentPage);

		// Schedules the next what-0 message another 5 seconds ahead.
		Message msg = new Message();
		msg.what = 0;
		uiHandler.sendMessageDelayed(msg, 5 * 1000);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = null;
		// The first three ids open HtmlLoadDetailActivity with an asset page under subject_2 and a
		// title. The secrets id opens TraineeSecretsActivity with no extras, and the more-videos
		// id opens VideoViewListActivity with subjectType 2. Each uses the push-left animations,
		// and any other id does nothing.
		switch (v.getId()) {
		case R.id.subject2_before_exam_tv:
			intent=new Intent(getActivity(), HtmlLoadDetailActivity.class);
			intent.putExtra("url", "file:///android_asset/subject_2/beforeexam.html");
			intent.putExtra("titleName", "考前准备");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject2_standart_tv:
			intent=new Intent(getActivity(), HtmlLoadDetailActivity.class);
			intent.putExtra("url", "file:///android_asset/subject_2/standart.html");
			intent.putExtra("titleName", "合格标准");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject2_exam_experance_tv:
			intent=new Intent(getActivity(), HtmlLoadDetailActivity.class);
			intent.putExtra("url", "file:///android_asset/subject_2/examexperance.html");
			intent.putExtra("titleName", "考场经验");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject2_exam_secret_tv:
			intent=new Intent(getActivity(), TraineeSecretsActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.video_view_more_tv:
			intent = new Intent(getActivity(), VideoViewListActivity.class);
			intent.putExtra("subjectType", 2);
			intent.putExtra("titleName", "视频列表");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs from onCreateView and can run again later; both viewCreated and userVisible must hold.
	 */
	@Override
	protected void loadData() {
		if (viewCreated && userVisible) {
			// loaded is still false after an empty ad list, so a later call asks for the ads
			// again.
			if (!loaded) {

				ruleList.setFocusable(false);
				loadAds("4");
				if (!newsLoaded) {
					// The news of item 10 are asked for only until they arrive. After that,
					// newsLoaded skips this step.
					loadNewsInfo(10);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is passed directly to getNewsAt.
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		intent.putExtra("news", newsAdapter.getNewsAt(position));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onNewsLoaded(List<CJsonNewsBean> newsBeans) {
		// Stops loadData from requesting item 10 again.
		newsLoaded = true;
		newsAdapter.updateNews(newsBeans, 1);
	}

}
