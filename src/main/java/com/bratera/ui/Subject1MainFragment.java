/*
 * Builds the subject-one home page: entry tiles and text links that open practice, exam,
 * statistics and info screens, a self-rotating ad banner, and a badge counting wrong answers.
 * Tiles report through onHomeClick with a numeric id, and text links report through onClick with
 * the view id. Most intents carry the car type from SharedPrefs (default "C1") and subjectId 0.
 * For the banner, loadData requests ads, onAdsLoaded fills the adapter and posts a delayed
 * message, and refreshData advances the page and posts the next message. viewCreated, userVisible,
 * loaded and uiHandler come from the base class.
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
import com.bratera.model.CJsonVideoInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.HomeIndexRelativeLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目一首页
 */
public class Subject1MainFragment extends QuestionBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HomeIndexRelativeLayout.OnHomeClickListener {
	/** Fragment Tag: used to set and identify this specific fragment */
	public static String fragmentTag = "CertificateMainFragment";
	//科目一顶部图片资源
    private final static int[] BANNER_IMAGES = new int[] {
        R.drawable.subject_main_banner,
        R.drawable.subject_main_banner,
    };

	private HomeIndexRelativeLayout orderExerciseLayout; // 顺序练习
	private HomeIndexRelativeLayout characterExerciseLayout; // 章节练习
	private HomeIndexRelativeLayout randomExerciseLayout; // 随机练习
	private HomeIndexRelativeLayout strengthenExerciseLayout; // 强化练习
	private HomeIndexRelativeLayout simulateExerciseLayout; // 模拟考试
	private HomeIndexRelativeLayout ratingBoardLayout; // 排行榜
	private HomeIndexRelativeLayout excludeExerciseLayout; // 排除练习
	private HomeIndexRelativeLayout myResultsLayout; // 我的成绩
	private HomeIndexRelativeLayout realExerciseLayout; // 真题练习

	private TextView drivingRegulationsText;//驾驶法规
	private TextView examSkillText;//考试技巧
	private TextView myErrorText;//我的错题
	private TextView myCollectionText;//我的收藏
	private TextView myErrorNumText;//错题数量
    //轮播条
    private ViewPager viewPager;
    //轮播条指示点
    private CirclePageIndicator indicator;
    
    /**
     * Created in onCreateView just after loadData; onAdsLoaded and refreshData both use it.
     */
    private AdPagerAdapter bannerAdapter;
	/**
	 * Created in onAttach, which runs before onResume calls refreshErrorNum.
	 */
	private DatabaseHelper questionDao;
	private int indicatorDotRes = R.drawable.subject_main_dot;
	private List<CJsonVideoInfo> bannerList = new ArrayList<CJsonVideoInfo>();
	/** Reference to parent activity */
	private BaseActivity host;

	/**
	 * Empty public constructor, which the framework uses when it recreates the fragment.
	 */
	public Subject1MainFragment() {
	    
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frg_subject1_layout, container, false);
		
		// Binds the tiles and links and registers this fragment as their click handler before the
		// banner views are looked up.
		this.bindViews(root);
		this.viewPager = (ViewPager) root.findViewById(R.id.subject1_viewpager);
		this.indicator = (CirclePageIndicator) root.findViewById(R.id.ad_pager_indicator);
		// The badge is bound here rather than in bindViews; refreshErrorNum in onResume depends on
		// it.
		this.myErrorNumText = (TextView) root.findViewById(R.id.subject1_my_error_num_tv);
		// Must be set before loadData runs. loadData does nothing until both viewCreated and
		// userVisible are true.
		viewCreated = true;
		// If the page is not visible yet, this call requests nothing, and loadData must run again
		// later for ads to be requested.
		loadData();
		bannerAdapter = new AdPagerAdapter(getActivity());//创建轮播条适配器
        viewPager.setAdapter(bannerAdapter);//设置轮播条适配器
	    // Binding the indicator to the pager makes its dots follow the pager's pages.
	    indicator.setViewPager(viewPager);//将轮播条和指示点绑定
	    viewPager.setOnPageChangeListener(new PageChangeListener2(this));
		return root;
	}

	/**
	 * The nine tiles report through onHomeClick, and the four text links report through onClick,
	 * which switches on the view id.
	 */
	private void bindViews(View root) {
	    characterExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_character_exerise);
        orderExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_order_exerise);
        randomExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_random_exerise);
        strengthenExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_strengthen_exerise);
        simulateExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_simalate_exerise);
        ratingBoardLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_rating_board);
        excludeExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_exclude_exerise);
        myResultsLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_my_results);
        realExerciseLayout = (HomeIndexRelativeLayout) root.findViewById(R.id.subject1_real_excercise_rl);
        
        drivingRegulationsText = (TextView) root.findViewById(R.id.subject1_driving_regulations_tv);
        examSkillText = (TextView) root.findViewById(R.id.subject_exam_skill_tv);
        myErrorText = (TextView) root.findViewById(R.id.subject1_my_error);
        myCollectionText = (TextView) root.findViewById(R.id.subject1_my_collection);

        orderExerciseLayout.setOnHomeClick(this);
        characterExerciseLayout.setOnHomeClick(this);
        randomExerciseLayout.setOnHomeClick(this);
        excludeExerciseLayout.setOnHomeClick(this);
        strengthenExerciseLayout.setOnHomeClick(this);
        simulateExerciseLayout.setOnHomeClick(this);
        ratingBoardLayout.setOnHomeClick(this);
        myResultsLayout.setOnHomeClick(this);
        realExerciseLayout.setOnHomeClick(this);
        
        drivingRegulationsText.setOnClickListener(this);
        examSkillText.setOnClickListener(this);
        myErrorText.setOnClickListener(this);
        myCollectionText.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A new DatabaseHelper is made on each attach, bound to the activity being attached.
		this.questionDao = new DatabaseHelper(activity);
		// host stays null when the activity is not a BaseActivity.
		if (activity instanceof BaseActivity) {
			host = (BaseActivity) activity;
		}
	}

	@Override
	public void onResume() {
        super.onResume();
        // Recounting on each resume keeps the badge current after the user returns from a practice
        // screen.
        this.refreshErrorNum();
    }

    /**
     * Counts the rows that match the current car type with isexclude 0 and state 1. A count of
     * zero hides the badge; any other count is shown.
     */
    private void refreshErrorNum() {
        StringBuffer sBuffer = new StringBuffer();
        String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1");
        // With the default car type, the clause reads " car_type = 'C1' and isexclude = 0 and
        // state = 1".
        sBuffer.append(" car_type = '" + carType + "'").append(" and isexclude = 0").append(" and state = " + 1);
        int count = this.questionDao.countQuestions(sBuffer.toString());
        if (count == 0) {
            this.myErrorNumText.setVisibility(View.GONE);
        } else {
            this.myErrorNumText.setVisibility(View.VISIBLE);
            // Appending "" turns the count into text; setText with a bare int would be taken as a
            // string resource id. Example: a count of 7 shows "7".
            this.myErrorNumText.setText(count + "");
        }
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

    /**
     * An empty list returns early and leaves loaded false, so a later loadData asks for ads
     * again. On success a what = 0 message is posted after 5000 ms to start the banner rotation.
     */
    @Override
    public void onAdsLoaded(ArrayList<CJsonAd> adList) {
        if(adList.size() == 0){
            return;
        }
        // Setting loaded here makes later loadData calls skip loadAds.
        loaded = true;
        bannerAdapter.setAds(adList);
        bannerAdapter.notifyDataSetChanged();
        // A fresh UiHandler is made on every non-empty load, and the first rotation message goes
        // to it.
        uiHandler = new UiHandler();
        Message msg = new Message();
        // what 0 is the only message kind sent in this class, and it drives the banner rotation.
        msg.what = 0;
        // 发送此消息到handler处理
        uiHandler.sendMessageDelayed(msg, 5000);
    }
    /**
     * Page shown by the auto-rotation. refreshData moves it through each page and back to 0.
     */
    int bannerIndex = 0;
    /**
     * Advances the banner one page, wraps to the first page after the last, then schedules itself
     * again in 5000 ms. Example with 3 pages: the last index is 2, so the sequence is 0, 1, 2, 0.
     * With no pages, getCount() - 1 is -1, so the index stays 0.
     */
    @Override
    void refreshData() {
        //轮播条自动轮播定时切换图片
        if(bannerIndex >= bannerAdapter.getCount() - 1){
            bannerIndex = 0;
        }else{
            bannerIndex++;
        }
        viewPager.setCurrentItem(bannerIndex);
        //继续发送消息
        Message msg = new Message();
		msg.what = 0;
		// Each call queues the next one on the same uiHandler, which keeps the rotation running.
		uiHandler.sendMessageDelayed(msg, 5000);
    }
    
	/**
	 * Opens the screen for the tapped text link by view id. Ids with no case fall to default and
	 * do nothing.
	 */
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// The car type is read on every click, defaulting to "C1", so a changed setting applies to
		// the next screen opened.
		String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1");
		Intent intent;
		switch (view.getId()) {
		case R.id.subject1_driving_regulations_tv://驾驶法规
			intent = new Intent(getActivity(), Subject1RegulationActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject_exam_skill_tv://考试技巧
         	intent = new Intent(getActivity(), SubjectOneSkillActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject1_my_error://我的错题
            // Same intent as tile 11 in onHomeClick: TrainExerciseActivity with type 4.
            intent = new Intent(getActivity(), TrainExerciseActivity.class);
            intent.putExtra("subjectId", 0);
            intent.putExtra("carType", carType);
            intent.putExtra("type", 4);//错题练习
            intent.putExtra("titleName", "错题练习");
            startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject1_my_collection://我的收藏
            // Matches tile 12: type 5 on the same activity.
            intent = new Intent(getActivity(), TrainExerciseActivity.class);
            intent.putExtra("subjectId", 0);
            intent.putExtra("carType", carType);
            intent.putExtra("type", 5);//收藏练习
            intent.putExtra("titleName", "收藏练习");
            startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.subject1_apply_knows_tv://考试须知
			// The detail id is passed as a String, not an int, so it has to be read back with a
			// string getter.
			intent = new Intent(getActivity(), SchoolNewsDetailActivity.class);
			intent.putExtra("id", "3407");
			startActivity(intent);
			break;
		case R.id.subject1_traffic_rules_tv://交通规则
			intent = new Intent(getActivity(), TrafficRulesListActivity.class);
			startActivity(intent);
			break;
		case R.id.subject1_traffic_identify_tv://交通标识
            startActivity(new Intent(getActivity(), TrafficListActivity.class));
			break;
		case R.id.subject1_newbie_onroad_tv://新手上路
			intent = new Intent(getActivity(), SchoolNewsDetailActivity.class);
			intent.putExtra("id", "3414");
			startActivity(intent);
			break;
		case R.id.video_view_more_tv://视频列表
			// subjectType 1 is a separate extra from the subjectId 0 that the other intents in
			// this file send.
			intent = new Intent(getActivity(), VideoViewListActivity.class);
			intent.putExtra("subjectType", 1);//科目一视频
			intent.putExtra("titleName", "视频列表");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
		
		
	}

	// 按入口编号跳转到对应的练习页面
	@Override
	public void onHomeClick(int id) {
		// Maps tile ids to screens; id 9 and any other id without a case do nothing.
		// TrainExerciseActivity gets its mode from type: 0 for order, 1 for random, 3 for exclude,
		// 4 for wrong answers and 5 for collection. Chapter practice sends type 2 to a different
		// activity.
		Intent intent = null;
		String carType = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("carType", "C1");
		switch (id) {
		case 1:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("type", 0); // 顺序练习
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "顺序练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 2:
			intent = new Intent(getActivity(), TraineeCharacterPracticeActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 2); // 章节练习
			intent.putExtra("titleName", "章节练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 3:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 1); // 随机练习
			intent.putExtra("titleName", "随机练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case 4:
			intent = new Intent(getActivity(), TraineeStrengthenExerciseActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "强化练习");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 5:
			intent = new Intent(getActivity(), TrainExerciseActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("type", 3); // 排除练习
			intent.putExtra("titleName", "排除练习");
			// Exclude practice also passes isexclude as the String "1", in addition to type 3.
			intent.putExtra("isexclude", "1");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 6:
			intent = new Intent(getActivity(), TraineePrepareSimulateExamActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "考试准备");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case 7:
			intent = new Intent(getActivity(), TraineeMyResultHistroyActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			intent.putExtra("titleName", "考试历史");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case 8:
            intent = new Intent(getActivity(), ChartTestStatisticsActivity.class);
            intent.putExtra("subjectId", 0);
            intent.putExtra("carType", carType);
            // isreal is sent as a boolean extra, unlike isexclude, which is a String.
            intent.putExtra("isreal", true);
            intent.putExtra("titleName", "练习统计");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case 10:
			// The rating screen gets no titleName, unlike the other tiles.
			intent = new Intent(getActivity(), TraineeExamRatingActivity.class);
			intent.putExtra("subjectId", 0);
			intent.putExtra("carType", carType);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 11:
            intent = new Intent(getActivity(), TrainExerciseActivity.class);
            intent.putExtra("subjectId", 0);
            intent.putExtra("carType", carType);
            intent.putExtra("type", 4);//错题练习
            intent.putExtra("titleName", "错题练习");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 12:
		    intent = new Intent(getActivity(), TrainExerciseActivity.class);
		    intent.putExtra("subjectId", 0);
		    intent.putExtra("carType", carType);
		    intent.putExtra("type", 5);//收藏练习
		    intent.putExtra("titleName", "收藏练习");
		    startActivity(intent);
		    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		    break;
		default:
			break;
		}
	}

    /**
     * Requests ads ("3") through loadAds only once the view exists and the page is visible, and only
     * until an ad list has arrived.
     */
    @Override
    protected void loadData() {
        if (viewCreated && userVisible) {
            if(!loaded){
                loadAds("3");
            }
        }
    }
}
