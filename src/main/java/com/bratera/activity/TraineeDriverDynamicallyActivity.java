/*
 * Shows a driving-guide screen with an auto-scrolling ad pager, three entry rows and thirteen
 * article tiles. initViews binds the pager to AdPagerAdapter and the indicator and requests ads,
 * and showAds fills the adapter and starts the scroll loop when the list is non-empty. The loop is
 * AutoScrollHandler and scrollToNextAd passing a what-0 message every 5 seconds, advancing
 * currentAdIndex and wrapping after the last page; onDestroy drops pending messages to end it.
 * Each tile reports a position, which onHomeClick maps to a LoadNewsActivity title and article id.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.kestrel.dtmos.R;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonAd;
import com.bratera.widget.HomeIndexRelativeLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * 学车动态
 */
public class TraineeDriverDynamicallyActivity extends BaseActivity implements View.OnClickListener,
        HomeIndexRelativeLayout.OnHomeClickListener {
    private ViewPager guideViewPager;
    private AdPagerAdapter guideAdapter;
    private CirclePageIndicator pagerIndicator;
    private LinearLayout learnKnowsLayout;
    private LinearLayout learnIconsLayout;
    private LinearLayout learnRulesLayout;
    /**
     * Thirteen tiles, each registered with onHomeClick; the position each one passes to
     * onHomeClick is not decided in this class.
     */
    private HomeIndexRelativeLayout guideInfo;
    private HomeIndexRelativeLayout onloadInfo;
    private HomeIndexRelativeLayout dealInfo;
    private HomeIndexRelativeLayout errorInfo;
    private HomeIndexRelativeLayout coachInfo;
    private HomeIndexRelativeLayout goodInfo;
    private HomeIndexRelativeLayout passengerInfo;
    private HomeIndexRelativeLayout dangerousInfo;
    private HomeIndexRelativeLayout texiInfo;
    private HomeIndexRelativeLayout subject1Info;
    private HomeIndexRelativeLayout subject2Info;
    private HomeIndexRelativeLayout subject3Info;
    private HomeIndexRelativeLayout subject4Info;
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn_car_guide_layout);
    }

    @Override
    protected void initViews() {
        // The title bar is set up here because initData is left empty.
        initTitleBar();
        setTitleText("学车指南");
        guideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.ad_pager_indicator);
        learnKnowsLayout = (LinearLayout) findViewById(R.id.learn_car_knows);
        learnIconsLayout = (LinearLayout) findViewById(R.id.learn_car_icons);
        learnRulesLayout = (LinearLayout) findViewById(R.id.learn_car_rules);
        guideInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_guide_info);
        onloadInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_onload_info);
        dealInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_deal_info);
        errorInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_error_info);
        coachInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_coach_info);
        goodInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_good_info);
        passengerInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_passenger_info);
        dangerousInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_dangerous_info);
        texiInfo = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_texi_info);
        subject1Info = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_subject1_info);
        subject2Info = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_subject2_info);
        subject3Info = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_subject3_info);
        subject4Info = (HomeIndexRelativeLayout) findViewById(R.id.learn_car_subject4_info);
        guideAdapter = new AdPagerAdapter(this);
        // The adapter is attached before the indicator is bound, so the indicator sees the pager's
        // adapter from the start.
        guideViewPager.setAdapter(guideAdapter);
        pagerIndicator.setViewPager(guideViewPager);
        loadAds("2");
        guideViewPager.setOnPageChangeListener(new TraineeDriverPageChangeListener(this));
    }

    @Override
    public void showAds(ArrayList<CJsonAd> ads) {
        // An empty list leaves the pager empty and never starts auto-scroll.
        if (ads.size() != 0) {
            guideAdapter.setAds(ads);
            guideAdapter.notifyDataSetChanged();
            // A new handler is created and the first step is scheduled 5000 ms later;
            // scrollToNextAd then reschedules itself, so this one call starts a cycle that runs
            // until onDestroy.
            autoScrollHandler = new AutoScrollHandler();
            Message message = new Message();
            message.what = 0;
            autoScrollHandler.sendMessageDelayed(message, 5000L);
        }
    }

    @Override
    protected void bindListeners() {
        learnKnowsLayout.setOnClickListener(this);
        learnIconsLayout.setOnClickListener(this);
        learnRulesLayout.setOnClickListener(this);
        guideInfo.setOnHomeClick(this);
        onloadInfo.setOnHomeClick(this);
        dealInfo.setOnHomeClick(this);
        errorInfo.setOnHomeClick(this);
        coachInfo.setOnHomeClick(this);
        goodInfo.setOnHomeClick(this);
        passengerInfo.setOnHomeClick(this);
        dangerousInfo.setOnHomeClick(this);
        texiInfo.setOnHomeClick(this);
        subject1Info.setOnHomeClick(this);
        subject2Info.setOnHomeClick(this);
        subject3Info.setOnHomeClick(this);
        subject4Info.setOnHomeClick(this);
    }

    /**
     * Empty because all setup, including the title bar and the ad request, happens in initViews.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // autoScrollHandler stays null when no ads arrived; otherwise removing its callbacks and
        // messages stops the 5-second loop so it no longer moves the pager after destroy.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            // Each entry row opens its own screen with the same left-push transition used for the
            // tiles.
            case R.id.learn_car_knows: {
                Intent knows = new Intent(this, TraineeApplyShouldKnowsActivity.class);
                startActivity(knows);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;
            case R.id.learn_car_icons: {
                Intent strengthen = new Intent(this, TraineeStrengthenExerciseActivity.class);
                strengthen.putExtra("subjectId", -1);
                strengthen.putExtra("titleName", "强化练习");
                startActivity(strengthen);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;
            case R.id.learn_car_rules: {
                Intent rules = new Intent(this, Subject1RegulationActivity.class);
                startActivity(rules);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;
            default:
                break;
        }
    }
    
    @Override
    public void onHomeClick(int position) {
        Intent intent = new Intent(this, LoadNewsActivity.class);
        switch (position) {
            case 1:
                intent.putExtra("titleName", "学车技巧 — 科目一");
                intent.putExtra("id", 9);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 2:
                intent.putExtra("titleName", "学车技巧 — 科目二");
                intent.putExtra("id", 10);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 3:
                intent.putExtra("titleName", "学车技巧 — 科目三");
                intent.putExtra("id", 11);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 4:
                intent.putExtra("titleName", "学车技巧 — 科目四");
                intent.putExtra("id", 12);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 5:
                intent.putExtra("titleName", "新手上路 — 驾照使用指南");
                intent.putExtra("id", 13);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 6:
                intent.putExtra("titleName", "新手上路 — 新手上路指导");
                intent.putExtra("id", 14);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 7:
                intent.putExtra("titleName", "新手上路 — 故障和事故处理");
                intent.putExtra("id", 15);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 8:
                intent.putExtra("titleName", "新手上路 — 新手易犯错误");
                intent.putExtra("id", 16);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 9:
                intent.putExtra("titleName", "资格证技巧 — 教练员");
                intent.putExtra("id", 17);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 10:
                intent.putExtra("titleName", "资格证技巧 — 货运");
                intent.putExtra("id", 18);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 11:
                intent.putExtra("titleName", "资格证技巧 — 客运");
                intent.putExtra("id", 19);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 12:
                intent.putExtra("titleName", "资格证技巧 — 危险品");
                intent.putExtra("id", 20);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case 13:
                intent.putExtra("titleName", "资格证技巧 — 出租车");
                intent.putExtra("id", 21);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Drives the ad loop; null until showAds receives a non-empty list, and replaced on each such
     * call.
     */
    AutoScrollHandler autoScrollHandler;

    /**
     * Only what 0 is acted on, and it advances the pager by one step.
     */
    public class AutoScrollHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    scrollToNextAd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Index of the page last moved to by the loop, starting at 0; it is kept here rather than read
     * back from the pager.
     */
    int currentAdIndex = 0;

    // cycles through the ad pages and schedules the next step
    void scrollToNextAd() {
        // The index runs from 0 to the last page and then wraps back to 0. The cycle follows the
        // number of pages the adapter holds.
        if (currentAdIndex >= guideAdapter.getCount() - 1) {
            // Example with 3 pages: the index runs 0, 1, 2, and at 2 the check 2 >= 2 resets it to
            // 0; with 1 page it stays 0 on every step.
            currentAdIndex = 0;
        } else {
            currentAdIndex++;
        }
        guideViewPager.setCurrentItem(currentAdIndex);
        Message message = new Message();
        message.what = 0;
        // Re-arms the loop 5000 ms later through the same handler, which is why clearing that
        // handler in onDestroy is enough to stop it.
        autoScrollHandler.sendMessageDelayed(message, 5000L);
    }
}
