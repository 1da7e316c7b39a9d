/*
 * Builds the subject-one home screen: onCreateView inflates the layout, bindViews wires nine home
 * tiles and four text links back to this fragment, and an ad pager is set up to rotate on a timer.
 * Tile clicks arrive in onHomeClick as an int type, and text clicks arrive in onClick as a view
 * id; each starts an exercise, exam or info activity, most of them with subjectId 1 and the stored
 * car type. On each resume the local database counts wrong and collected questions to show or hide
 * two badges. Ads are requested through loadData until a non-empty list reaches onAdsLoaded. That
 * call starts a 5-second rotation that refreshData continues, while SubjectOnePageListener keeps
 * currentPage in step with swipes.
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
import com.bratera.activity.ChartTestStatisticsActivity;
import com.bratera.activity.SchoolNewsDetailActivity;
import com.bratera.activity.Subject1RegulationActivity;
import com.bratera.activity.SubjectOneSkillActivity;
import com.bratera.activity.TrafficListActivity;
import com.bratera.activity.TrafficRulesListActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.activity.TraineeCharacterPracticeActivity;
import com.bratera.activity.TraineeExamRatingActivity;
import com.bratera.activity.TraineeMyResultHistroyActivity;
import com.bratera.activity.TraineePrepareSimulateExamActivity;
import com.bratera.activity.TraineeStrengthenExerciseActivity;
import com.bratera.activity.VideoViewListActivity;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.database.DatabaseHelper;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonAd;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.HomeIndexRelativeLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * 科目一主界面
 * 
 * 
 */
public class SubjectOneFragment extends QuestionBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		HomeIndexRelativeLayout.OnHomeClickListener
{
	public static String TAG = "SubjectOneFragment";

	/**
	 * Set in onAttach only when the host is a BaseActivity; stays null for any other host.
	 */
	private BaseActivity activityCallback;
	private HomeIndexRelativeLayout orderExerciseLayout;
	private HomeIndexRelativeLayout characterExerciseLayout;
	private HomeIndexRelativeLayout randomExerciseLayout;
	private HomeIndexRelativeLayout excludeExerciseLayout;
	private HomeIndexRelativeLayout strengthenExerciseLayout;
	private HomeIndexRelativeLayout simulateExamLayout;
	private HomeIndexRelativeLayout ratingBoardLayout;
	private HomeIndexRelativeLayout myResultsLayout;
	private HomeIndexRelativeLayout realExerciseLayout;

	private TextView drivingRegulationsText;
	private TextView examSkillText;
	private TextView myErrorText;
	private TextView myCollectionText;
	/**
	 * Count badges beside the error and collection links: refreshErrorCount and
	 * refreshCollectionCount hide them at 0 and otherwise show the number.
	 */
	private TextView myErrorNumText;
	private TextView myCollectionNumText;

	private ViewPager viewPager;
	private AdPagerAdapter adsAdapter;
	private CirclePageIndicator indicator;

	/**
	 * Package-private so SubjectOnePageListener can write the page the user swiped to; refreshData
	 * reads it to choose the next page.
	 */
	int currentPage = 0;
	/**
	 * Created in onAttach, which the fragment lifecycle runs before onResume, so the count queries
	 * made from onResume have it.
	 */
	private DatabaseHelper db;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.frg_subject1_layout, container, false);
		// Fields are bound first because the pager setup below uses viewPager and indicator.
		bindViews(view);
		
		// Set before loadData, whose check needs it to be true before it requests ads.
		viewCreated = true;
		loadData();
		// 初始化广告位轮播
		adsAdapter = new AdPagerAdapter(getActivity());
		// The pager gets its adapter before the indicator is bound to it; the ads arrive later
		// through onAdsLoaded.
		viewPager.setAdapter(adsAdapter);
		indicator.setViewPager(viewPager);
		// The listener holds this fragment and writes currentPage on every page selection, so the
		// timed rotation resumes from where the user swiped.
		viewPager.setOnPageChangeListener(new SubjectOnePageListener(SubjectOneFragment.this));
		
		return view;
	}


	// 错题数
		private void refreshErrorCount()
		{
			// With carType C1 the clause reads " subject =1 and car_type = 'C1' and isexclude = 0
			// and state = 1", which limits the count to subject one, the current car type and
			// non-excluded questions.
			StringBuffer sqlBuffer = new StringBuffer();  
			sqlBuffer.append(" subject =" + 1);
			// Read on every call with C1 as the default, so a car type changed elsewhere is used
			// at the next onResume.
			String car_type = new SharedPrefs(getActivity(),SharedPrefs.PREFS_NAME).getString("carType", "C1");
			sqlBuffer.append(" and car_type = '"+car_type+"'");
			sqlBuffer.append(" and isexclude = 0");
			sqlBuffer.append(" and state = " + 1); // 查询参数
			int countQuestions = db.countQuestions(sqlBuffer.toString());
			// A zero count hides the badge with GONE, so no space is kept, rather than showing 0;
			// a count of 7 shows "7".
			if (countQuestions == 0)
			{
				myErrorNumText.setVisibility(View.GONE);
			}
			else
			{
				myErrorNumText.setVisibility(View.VISIBLE);
				myErrorNumText.setText(countQuestions + "");
			}
		}
		// 收藏数
		private void refreshCollectionCount()
		{
			StringBuffer sqlBuffer = new StringBuffer();  
			sqlBuffer.append(" subject =" + 1);
			String car_type = new SharedPrefs(getActivity(),SharedPrefs.PREFS_NAME).getString("carType", "C1");
			sqlBuffer.append(" and car_type = '"+car_type+"'");
			sqlBuffer.append(" and isexclude = 0");
			// Same clause as refreshErrorCount, except that iscollect = 1 takes the place of state
			// = 1.
			sqlBuffer.append(" and iscollect = " + 1); // 查询参数
			int countQuestions = db.countQuestions(sqlBuffer.toString());
			if (countQuestions == 0)
			{
				myCollectionNumText.setVisibility(View.GONE);
			}
			else
			{
				myCollectionNumText.setVisibility(View.VISIBLE);
				myCollectionNumText.setText(countQuestions + "");
			}
		}
	
	
	/**
	 * Looks up each view by id in the inflated root and registers this fragment as tile and click
	 * listener; an id missing from the layout yields null and a NullPointerException at its
	 * listener call.
	 */
	private void bindViews(View root)
	{
		// 章节顺序
		characterExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_character_exerise);
		orderExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_order_exerise);
		randomExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_random_exerise);
		strengthenExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_strengthen_exerise);
		simulateExamLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_simalate_exerise);
		ratingBoardLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_rating_board);
		excludeExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_exclude_exerise);
		myResultsLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_my_results);
		realExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_real_excercise_rl);

		viewPager = (ViewPager) root.findViewById(R.id.subject1_viewpager);
		indicator = (CirclePageIndicator)root.findViewById(R.id.ad_pager_indicator);
		
		myErrorNumText = (TextView) root.findViewById(R.id.subject1_my_error_num_tv);
		myCollectionNumText = (TextView) root.findViewById(R.id.subject1_my_collection_num_tv);

		drivingRegulationsText = (TextView) root.findViewById(R.id.subject1_driving_regulations_tv);
		examSkillText = (TextView) root.findViewById(R.id.subject_exam_skill_tv);

		myErrorText = (TextView) root.findViewById(R.id.subject1_my_error);
		myCollectionText = (TextView) root.findViewById(R.id.subject1_my_collection);

		// 绑定监听
		orderExerciseLayout.setOnHomeClick(this);
		characterExerciseLayout.setOnHomeClick(this);
		// 随机
		randomExerciseLayout.setOnHomeClick(this);
		// 排除
		excludeExerciseLayout.setOnHomeClick(this);
		strengthenExerciseLayout.setOnHomeClick(this);
		simulateExamLayout.setOnHomeClick(this);
		ratingBoardLayout.setOnHomeClick(this);
		myResultsLayout.setOnHomeClick(this);
		realExerciseLayout.setOnHomeClick(this);

		drivingRegulationsText.setOnClickListener(this);
		examSkillText.setOnClickListener(this);
		myErrorText.setOnClickListener(this);
		myCollectionText.setOnClickListener(this);
	}


	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Uses the attaching activity as the database context.
		db = new DatabaseHelper(activity);
		if (activity instanceof BaseActivity)
		{
			this.activityCallback = (BaseActivity) activity;
		}
	}

	/**
	 * Expects a non-null list, since size() is called directly. An empty list leaves loaded
	 * false, so the next loadData asks for ads again.
	 */
	@Override
	public void onAdsLoaded(ArrayList<CJsonAd> ads)
	{
		// An empty list only skips this block; nothing is reset and no timer starts.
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
	 * Auto-rotation step: moves to the next page and wraps after the last ad back to 0.
	 */
	@Override
	void refreshData()
	{
	  // With 3 ads getCount is 3, so the pages go 0, 1, 2, and then 2 >= 2 resets to 0; with no
	  // ads the test 0 >= -1 holds, so the page stays at 0.
	  if(currentPage >= adsAdapter.getCount() - 1){
		  currentPage = 0;
	  }else{
		  currentPage++;
	  }
	  // Relies on uiHandler having been created by onAdsLoaded.
	  viewPager.setCurrentItem(currentPage);  
	  Message msg = new Message();
	  msg.what = 0;
	  // Re-posts the same what = 0 message that onAdsLoaded posts first, so the rotation keeps going
	  // every 5 seconds.
	  uiHandler.sendMessageDelayed(msg, 5*1000);  
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Counts are queried again on each resume, so changes made in an exercise screen appear
		// when the user comes back.
		this.refreshErrorCount();
		this.refreshCollectionCount();
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		// Read once per click with C1 as the default; only the error and collection cases below
		// pass it on.
		String carType = new SharedPrefs(getActivity(), 
                SharedPrefs.PREFS_NAME).getString("carType",
                "C1");
		switch (v.getId())
		{
		case R.id.subject1_driving_regulations_tv:
			// 驾考规定
			Intent intent = new Intent(getActivity(), Subject1RegulationActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject_exam_skill_tv:
			// 考试技巧
			intent = new Intent(getActivity(), SubjectOneSkillActivity.class);
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 错题练习
		case R.id.subject1_my_error:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			// type 4 is the same value that onHomeClick case 11 sends for wrong-question practice,
			// and 5 below matches case 12.
			intent.putExtra("type", 4);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "错题练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 收藏练习
		case R.id.subject1_my_collection:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("type", 5);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "收藏练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject1_apply_knows_tv:
			// 申领须知
			Intent subNewsIntent = new Intent(getActivity(), SchoolNewsDetailActivity.class);
			// The id extra is passed as a String, not an int.
			subNewsIntent.putExtra("id", "3407");
			startActivity(subNewsIntent);
			break;
		case R.id.subject1_traffic_rules_tv:
			Intent subNews1Intent = new Intent(getActivity(), TrafficRulesListActivity.class);
			startActivity(subNews1Intent);
			break;
		case R.id.subject1_traffic_identify_tv:
			Intent trafficIntent = new Intent(getActivity(), TrafficListActivity.class);
			startActivity(trafficIntent);
			break;
		case R.id.subject1_newbie_onroad_tv:
			Intent subNews2Intent = new Intent(getActivity(), SchoolNewsDetailActivity.class);
			subNews2Intent.putExtra("id", "3414");
			startActivity(subNews2Intent);
			break;
		case R.id.video_view_more_tv:
			intent = new Intent(getActivity(), VideoViewListActivity.class);
			// Passes subjectType 1, where SubjectThreeFragment passes 3 to the same activity.
			intent.putExtra("subjectType", 1);
			intent.putExtra("titleName", "视频列表");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}

	@Override
	public void onHomeClick(int type)
	{
		// Read on each tile click with C1 as the default, so it follows the latest stored car
		// type.
		String carType = new SharedPrefs(getActivity(), 
                SharedPrefs.PREFS_NAME).getString("carType",
                "C1");
		Intent intent = null;
		// Types 1 to 8, 10, 11 and 12 are handled; any other value, 9 included, matches no case
		// and does nothing, since there is no default.
		switch (type)
		{
		// 顺序练习
		case 1:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			// The TrainExerciseActivity launches differ by the int type extra: 0 here, 1 random, 4
			// wrong, 5 collected and 12 for excluded questions.
			intent.putExtra("type", 0);
			intent.putExtra("titleName", "顺序练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 章节练习
		case 2:
			intent = new Intent(getActivity(), TraineeCharacterPracticeActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			// Chapter practice goes to its own activity but still passes type 2.
			intent.putExtra("type", 2);
			intent.putExtra("titleName", "章节练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 随机练习
		case 3:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 1);
			intent.putExtra("titleName", "随机练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 强化练习
		case 4:
			intent = new Intent(getActivity(), TraineeStrengthenExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "强化练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 排除练习
		case 5:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 12);
			// isexclude 1 goes out together with type 12, while the badge queries in this class
			// filter on isexclude = 0.
			intent.putExtra("isexclude", 1);
			intent.putExtra("titleName", "移除练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 模拟考试
		case 6:
			intent = new Intent(getActivity(), TraineePrepareSimulateExamActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "考试准备");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 考试历史
		case 7:
			// Unlike the other tiles, no carType extra is passed for the result history.
			intent = new Intent(getActivity(), TraineeMyResultHistroyActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("titleName", "考试历史");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 统计
		case 8:
			intent = new Intent(getActivity(), ChartTestStatisticsActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("isreal", true);
			intent.putExtra("titleName", "练习统计");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 评价看板
		case 10:
			// No titleName extra is passed for the rating board.
			intent = new Intent(getActivity(), TraineeExamRatingActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 错题练习
		case 11:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 4);
			intent.putExtra("titleName", "错题练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		// 收藏练习
		case 12:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 5);
			intent.putExtra("titleName", "收藏练习");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * Empty; bindViews registers no item listener, so none of the views shown here calls it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * Requests ads only while the view exists and is visible, and only until a non-empty result
	 * has set loaded.
	 */
	@Override
	protected void loadData()
	{
		if (viewCreated && userVisible) {
			if (!loaded) {
				// Passes the ad position key as the string "3"; SubjectThreeFragment passes "5".
				this.loadAds("3");
			}
		}
	}

}
