/*
 * Shows the subject-4 home screen. It has a grid of entries that each open a practice, exam or
 * statistics screen with subject id 4 and the saved car type, two counters for wrong and collected
 * questions, and an ad pager that advances on a timer. onCreateView binds and wires the views,
 * then calls loadData, which requests ads only once the view exists, the fragment is visible and
 * nothing is loaded yet. onAdsLoaded fills the pager and posts a what=0 message delayed 5 s, and
 * refreshData moves one page and posts the next. currentAdPage is shared with
 * AdPageChangeListener, which overwrites it on swipes.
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
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.ChartTestStatisticsActivity;
import com.bratera.activity.SchoolNewsDetailActivity;
import com.bratera.activity.Subject1RegulationActivity;
import com.bratera.activity.SubjectFourSkillActivity;
import com.bratera.activity.TrafficRulesListActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.activity.TraineeCharacterPracticeActivity;
import com.bratera.activity.TraineeExamRatingActivity;
import com.bratera.activity.TraineeMyResultHistroyActivity;
import com.bratera.activity.TraineePrepareSimulateExamActivity;
import com.bratera.activity.TraineeStrengthenExerciseActivity;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.database.DatabaseHelper;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonAd;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.HomeIndexRelativeLayout;
import com.bratera.widget.HomeIndexRelativeLayout.OnHomeClickListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * Handles two click sources: plain views through onClick, switched on view id, and
 * HomeIndexRelativeLayout entries through onHomeClick, switched on the int code it receives.
 */
public class Subject4Fragment extends QuestionBaseFragment implements View.OnClickListener, OnHomeClickListener {
	private HomeIndexRelativeLayout strengthenExerciseLayout;
	private HomeIndexRelativeLayout characterExerciseLayout;
	private HomeIndexRelativeLayout randomExerciseLayout;
	private HomeIndexRelativeLayout orderExerciseLayout;
	private HomeIndexRelativeLayout simulateExerciseLayout;
	private HomeIndexRelativeLayout realExerciseLayout;
	private HomeIndexRelativeLayout undoneExerciseLayout;
	private HomeIndexRelativeLayout ratingBoardLayout;
	private HomeIndexRelativeLayout myResultsLayout;
	private TextView myErrorText;
	private TextView myCollectionText;
	private TextView regulationsText;
	private TextView examSkillText;
	/**
	 * This and the next field are count badges set by refreshErrorCount and
	 * refreshCollectionCount; each is hidden when its count is 0 and shows the number otherwise.
	 */
	private TextView myErrorNumText;
	private TextView myCollectionNumText;
	private BaseActivity activityCallback;
	private ViewPager viewPager;
	private AdPagerAdapter adAdapter;
	private CirclePageIndicator pageIndicator;
	/**
	 * Package-private so AdPageChangeListener can set it on a swipe; refreshData then advances
	 * from that page instead of from its own last value.
	 */
	int currentAdPage = 0;
	/**
	 * Created in onCreateView and queried for both badge counts; onResume depends on it, which
	 * holds because Android runs onCreateView before onResume.
	 */
	private DatabaseHelper questionDb;

	public Subject4Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		questionDb = new DatabaseHelper(getActivity());
		View view = inflater.inflate(R.layout.frg_subject4_layout, container, false);
		characterExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_character_exerise);
		orderExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_order_exerise);
		randomExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_random_exerise);
		undoneExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_undone_exerise);
		myErrorText = (TextView) view.findViewById(R.id.subject4_my_error);
		myCollectionText = (TextView) view.findViewById(R.id.subject4_my_collection);
		simulateExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_simalate_exerise);
		strengthenExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_strengthen_exerise);
		ratingBoardLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_rating_board);
		myResultsLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_my_results);
		realExerciseLayout = (HomeIndexRelativeLayout) view.findViewById(R.id.subject4_real_excercise_rl);
		regulationsText = (TextView) view.findViewById(R.id.subject4_driving_regulations_tv);
		examSkillText = (TextView) view.findViewById(R.id.subject4_exam_skill_tv);
		myErrorNumText = (TextView) view.findViewById(R.id.subject4_my_error_num_tv);
		myCollectionNumText = (TextView) view.findViewById(R.id.subject4_my_collection_num_tv);
		// Text entries go through onClick and grid layouts through onHomeClick; both handlers
		// switch on what they receive, so a view wired here needs a matching case there or its tap
		// does nothing.
		examSkillText.setOnClickListener(this);
		regulationsText.setOnClickListener(this);
		myErrorText.setOnClickListener(this);
		orderExerciseLayout.setOnHomeClick(this);
		characterExerciseLayout.setOnHomeClick(this);
		randomExerciseLayout.setOnHomeClick(this);
		undoneExerciseLayout.setOnHomeClick(this);
		myCollectionText.setOnClickListener(this);
		simulateExerciseLayout.setOnHomeClick(this);
		strengthenExerciseLayout.setOnHomeClick(this);
		ratingBoardLayout.setOnHomeClick(this);
		myResultsLayout.setOnHomeClick(this);
		realExerciseLayout.setOnHomeClick(this);
		viewPager = (ViewPager) view.findViewById(R.id.subject4_viewpager);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.ad_pager_indicator);
		// Must be set before loadData runs, since loadData's guard requires viewCreated.
		viewCreated = true;
		loadData();
		// The adapter starts with no ads; onAdsLoaded supplies them and calls notifyDataSetChanged
		// so the pager and indicator pick them up.
		adAdapter = new AdPagerAdapter(getActivity());
		viewPager.setAdapter(adAdapter);
		pageIndicator.setViewPager(viewPager);
		// Keeps currentAdPage matched to swipes, so timer ticks and user swipes share one page
		// index.
		viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity leaves activityCallback null.
		if (activity instanceof BaseActivity)
			activityCallback = (BaseActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both counts are re-queried on every resume, so changes made while another screen was
		// open show up when the user returns here.
		refreshErrorCount();
		refreshCollectionCount();
	}

	@Override
	public void onAdsLoaded(ArrayList<CJsonAd> ads) {
		// An empty list leaves loaded false, so a later loadData call requests the ads again.
		if (ads.size() != 0) {
			loaded = true;
			adAdapter.setAds(ads);
			adAdapter.notifyDataSetChanged();
			// Each non-empty load makes a fresh UiHandler and schedules the first what=0 message
			// 5000 ms ahead; refreshData posts the same code with the same delay.
			uiHandler = new UiHandler();
			Message msg = new Message();
			msg.what = 0;
			uiHandler.sendMessageDelayed(msg, 5000L);
		}
	}

	/**
	 * 加载错题数目
	 */
	private void refreshErrorCount() {
		// Builds a WHERE clause and counts matching rows. With the default car type it reads:
		// subject =4 and car_type = 'C1' and isexclude = 0 and state = 1.
		StringBuffer queryWhere = new StringBuffer();
		queryWhere.append(" subject =" + 4);
		// Single quotes are doubled so the stored value stays inside one SQL string literal, e.g.
		// a'b becomes 'a''b'.
		String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1").replace("'", "''");
		queryWhere.append(" and car_type = '" + carType + "'");
		queryWhere.append(" and isexclude = 0");
		queryWhere.append(" and state = 1");
		int count = questionDb.countQuestions(queryWhere.toString());
		if (count == 0) {
			myErrorNumText.setVisibility(View.GONE);
		} else {
			myErrorNumText.setVisibility(View.VISIBLE);
			// count + "" passes a String; TextView.setText(int) would treat the number as a string
			// resource id.
			myErrorNumText.setText(count + "");
		}
	}

	/**
	 * 加载收藏数目
	 */
	private void refreshCollectionCount() {
		// Same clause as refreshErrorCount, except iscollect = 1 replaces state = 1, so it counts
		// collected rather than wrong questions.
		StringBuffer queryWhere = new StringBuffer();
		queryWhere.append(" subject =" + 4);
		String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1").replace("'", "''");
		queryWhere.append(" and car_type = '" + carType + "'");
		queryWhere.append(" and isexclude = 0");
		queryWhere.append(" and iscollect = 1");
		int count = questionDb.countQuestions(queryWhere.toString());
		if (count == 0) {
			myCollectionNumText.setVisibility(View.GONE);
		} else {
			myCollectionNumText.setVisibility(View.VISIBLE);
			myCollectionNumText.setText(count + "");
		}
	}

	/**
	 * Wraps to page 0 after the last page: with 3 ads the page goes 0, 1, 2, 0. With 0 ads
	 * getCount() - 1 is -1, so the test holds and the page stays 0. uiHandler is assigned in this
	 * file only by onAdsLoaded after a non-empty list, so this relies on a load having completed.
	 */
	@Override
	void refreshData() {
		// cycle through the loaded ad pages
		if (currentAdPage >= adAdapter.getCount() - 1)
			currentAdPage = 0;
		else
			currentAdPage++;
		viewPager.setCurrentItem(currentAdPage);
		Message msg = new Message();
		msg.what = 0;
		// Posts the next tick 5000 ms ahead, so the interval between page changes stays at 5 s.
		uiHandler.sendMessageDelayed(msg, 5000L);
	}

	/**
	 * Maps the int code to a screen. Every started screen gets subjectId 4 and the car type, most
	 * also get a type code and a titleName, and every case uses the push-left transition. Codes
	 * with no case, such as 9, do nothing. Codes 11 and 12 start the same screen with the same
	 * type as the my-error and my-collection entries in onClick.
	 */
	@Override
	public void onHomeClick(int v) {
		// Not quote-escaped, unlike the count queries, because here it travels as an Intent extra
		// rather than into SQL.
		String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1");
		Intent intent;
		switch (v) {
		case 1:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("type", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "顺序练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 2:
			intent = new Intent(getActivity(), TraineeCharacterPracticeActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 2);
			intent.putExtra("titleName", "章节练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 3:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 1);
			intent.putExtra("titleName", "随机练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 4:
			intent = new Intent(getActivity(), TraineeStrengthenExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "强化练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 5:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 12);
			// Code 5 is the only one that also sends isexclude 1, with type 12.
			intent.putExtra("isexclude", 1);
			intent.putExtra("titleName", "排除练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 6:
			intent = new Intent(getActivity(), TraineePrepareSimulateExamActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 3);
			intent.putExtra("titleName", "模拟考试");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 7:
			intent = new Intent(getActivity(), TraineeMyResultHistroyActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "考试历史");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 8:
			intent = new Intent(getActivity(), ChartTestStatisticsActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			// Only code 8 sends isreal, set to true.
			intent.putExtra("isreal", true);
			intent.putExtra("titleName", "练习统计");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Code 10 sends neither a type nor a titleName.
		case 10:
			intent = new Intent(getActivity(), TraineeExamRatingActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 11:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 4);
			intent.putExtra("titleName", "错题练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 12:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 5);
			intent.putExtra("titleName", "收藏练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Hands the click to NBSEventTrace before the switch, so every click is reported whichever
		// case handles it.
		NBSEventTrace.onClickEvent(v);
		// Read for every click, though only the my-error and my-collection cases put it in their
		// Intents.
		String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1");
		Intent intent;
		switch (v.getId()) {
		case R.id.subject4_driving_regulations_tv:
			intent = new Intent(getActivity(), Subject1RegulationActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject4_exam_skill_tv:
			intent = new Intent(getActivity(), SubjectFourSkillActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject4_my_error:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("type", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "错题练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject4_my_collection:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("type", 5);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "收藏练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// This case and the next start their screens without overridePendingTransition, so they
		// use the default animation.
		case R.id.subject4_traffic_rules_tv:
			intent = new Intent(getActivity(), TrafficRulesListActivity.class);
			startActivity(intent);
			break;
		case R.id.subject4_newbie_onroad_tv:
			intent = new Intent(getActivity(), SchoolNewsDetailActivity.class);
			intent.putExtra("id", "3414");
			startActivity(intent);
			break;
		}

	}
	/**
	 * Requests ads at most once per successful load: viewCreated is set in onCreateView and loaded
	 * turns true in onAdsLoaded.
	 */
	@Override
	protected void loadData() {
		if (viewCreated && userVisible && !loaded) {
			loadAds("6");
		}
	}

}
