/*
 * Shows a paged, sortable and area-filtered list of driving schools or coaches, fetched from a
 * SOAP web service and shown in a pull-to-refresh list. Tab, sort-arrow, area-panel, pull and
 * retry events update shared fields: sortType, sortOrder, area codes, pageIndex, refreshMode,
 * tabMode and selectedTab. They then call loadPage, which starts SchoolListTask or CoachListTask.
 * Those tasks read the fields when they run and parse the JSON reply into per-page and accumulated
 * lists. Each reply also sets tabMode to 2 or 3, which from then on decides which task loadPage
 * starts and which list item clicks read.
 */
package com.bratera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.kestrel.dtmos.R;
import com.bratera.adapter.CoachRankingAdapter;
import com.bratera.adapter.SchoolRankingAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.SparringAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.e.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.AreaBean;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.model.CJsonSparringInfo;
import com.bratera.g.BaseAsyncTask;
import com.bratera.ui.AreaChooseFragment;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the listener for its own views, list rows, pull gestures, the area fragment and the
 * loading helper's retry, so every request path runs through this one instance's fields.
 */
public class MiaxisSchoolContentActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener, AreaChooseFragment.OnAreaSelectedListener, StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener {
    public static String TAG = "MiaxisChooseSchoolAndCoachFragment";
    private RelativeLayout titleLayout;
    private ListView listView;
    private CoachRankingAdapter coachAdapter;

    /**
     * listView is taken from this widget in initViews, so rows, adapters and item clicks belong to
     * the list that pull-to-refresh wraps.
     */
    PullToRefreshListView refreshListView;

    /**
     * 顶部搜索——培训类型选择
     *
     */

    private TextView coachTab, currentTab;

    private TextView schoolTab;

    /**
     * 顶部搜索—— 地区
     *
     */
    private ImageView areaIv;

    private TextView areaTv;

    /**
     * 顶部搜索—— 口碑
     *
     */
    private ImageView praiseIv;

    private TextView praiseTv;

    /**
     * 顶部搜索—— 人气
     *
     */
    private ImageView popularityIv;

    private TextView popularityTv;

    /**
     * 教练费用
     *
     */
    private ImageView priceIv;

    private TextView priceTv;

    private FrameLayout areaContainer;

    private AreaChooseFragment areaFragment;

    // 培训类型
    private String trainType = "1";
    // 排序类型
    private String sortType = "4";
    // 排序方式
    private String sortOrder = "2";

    private String areaParentCode = ""; // 上级区域行政码
    private String areaCode = ""; // 区域行政码
    // 分页索引
    private int pageIndex = 1;
    // 刷新类型 1=刷新，2=加载更多
    private int refreshMode;

    /**
     * sparringInfos backs item clicks while tabMode is 1.
     */
    private List<CJsonSparringInfo> allSparringInfos = new ArrayList<CJsonSparringInfo>();
    /**
     * A refresh that returns an empty page clears this list in showLoadingState.
     */
    private List<CJsonSparringInfo> sparringInfos = new ArrayList<CJsonSparringInfo>();
    // 箭头状态 1 向上，2 向下
    private List<String> arrowStates = new ArrayList<String>(4);
    // 排序箭头标记
    private List<Boolean> arrowFlags = new ArrayList<Boolean>();

    /**
     * "1" selects schools and "2" selects coaches; loadPage reads it only while tabMode is 1.
     */
    String selectedTab = "1";

    /**
     * Set by the select*Sort methods to 1, 2 or 3; onAnimationEnd redraws only that arrow, and the
     * starting -1 matches none of its cases.
     */
    private int lastArrowIndex = -1;

    /**
     * 教练搜索
     */
    private List<CJsonCoachInfo> coachInfos = new ArrayList<>();

    /**
     * Grows by one page per successful load and is cleared only on a refresh; item clicks in
     * tabMode 2 index into it.
     */
    private List<CJsonCoachInfo> allCoachInfos = new ArrayList<CJsonCoachInfo>();

    /**
     * 驾校搜索
     */
    private List<CJsonSchoolInfo> schoolInfos = new ArrayList<>();
    /**
     * Same role as allCoachInfos for schools; item clicks in tabMode 3 index into it.
     */
    private List<CJsonSchoolInfo> allSchoolInfos = new ArrayList<CJsonSchoolInfo>();
    //2 表示教练搜索
    //3 表示驾校搜索
    int tabMode = 1;

    /**
     * 驾校搜索
     */
    private SchoolRankingAdapter schoolAdapter;
    /**
     * 陪同练习
     */
    private SparringAdapter sparringAdapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // Every view looked up in initViews comes from this layout.
        setContentView(R.layout.frg_school_content_layout);
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.other_title_rl);
        switchTypeTv = (TextView) findViewById(R.id.swich_type_bt);
        coachTab = (TextView) findViewById(R.id.coach_training_tv);
        schoolTab = (TextView) findViewById(R.id.school_training_tv);
        areaIv = (ImageView) findViewById(R.id.school_selector_area_iv);
        praiseIv = (ImageView) findViewById(R.id.school_selector_praise_iv);
        popularityIv = (ImageView) findViewById(R.id.school_selector_popularity_iv);
        priceIv = (ImageView) findViewById(R.id.school_selector_price_iv);
        schoolTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
        areaTv = (TextView) findViewById(R.id.school_selector_area_tv);
        praiseTv = (TextView) findViewById(R.id.school_selector_praise_tv);
        popularityTv = (TextView) findViewById(R.id.school_selector_popularity_tv);
        priceTv = (TextView) findViewById(R.id.school_selector_price_tv);
        areaContainer = (FrameLayout) findViewById(R.id.school_manager_fl);
        refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_school_manager_pulltofresh);
        // Clicks, backgrounds and adapters all go on this inner ListView, not on the
        // pull-to-refresh wrapper.
        listView = refreshListView.getRefreshableView();
    }

    @Override
    protected void initData() {
        // The school tab starts in the pressed colour and becomes currentTab, so the first tab
        // click can reset its colour.
        schoolTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
        currentTab = schoolTab;
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        // 4个排序箭头
        arrowStates.add("2");
        arrowStates.add("2");
        arrowStates.add("2");
        arrowStates.add("2");
        // A true flag means the column is not the active sort, so its next click selects it
        // without flipping the arrow. Index 0 is false because the area arrow never goes through
        // the select logic.
        arrowFlags.add(false);
        arrowFlags.add(true);
        arrowFlags.add(true);
        arrowFlags.add(true);
        sparringAdapter = new SparringAdapter(this);
        coachAdapter = new CoachRankingAdapter(this);
        schoolAdapter = new SchoolRankingAdapter(this);
        // An empty "type" extra keeps sort type 4; any other value from the extra replaces it.
        if ("".equals(getIntent().getStringExtra("type"))) {
            sortType = "4";
        } else {
            sortType = getIntent().getStringExtra("type");
        }
        // With a city name known, its area code and parent code are looked up locally so the first
        // request is already filtered to that city.
        if (!"".equals(AppConfig.cityName)) {
            // 转义单引号，避免拼接进查询条件时出错
            String s = String.valueOf(AppConfig.cityName).replace("'", "''");
            // Builds a condition string such as name = 'X', with X being the escaped city name.
            StringBuffer sb = new StringBuffer();
            sb.append(" name = '" + s + "'");
            DatabaseHelper gpsHelper = new DatabaseHelper(MiaxisSchoolContentActivity.this);
            List<AreaBean> area = gpsHelper.queryAreas(sb.toString());
            // If several rows match, the first one wins; with no match, both area codes stay empty
            // and the area label keeps its layout text.
            if (area.size() > 0) {
                areaCode = area.get(0).getCode();
                areaParentCode = area.get(0).getParent_code();
                areaTv.setText(AppConfig.cityName);
            }

        }


        // The loading view goes into areaContainer only if one is not already showing, which
        // avoids stacking two.
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, areaContainer);
        }

        // Page 1 with refresh mode 1 makes the school task clear the accumulated schools and
        // install a fresh adapter.
        pageIndex = 1;
        refreshMode = 1;
        // Calls the school task directly rather than loadPage, because tabMode is still 1 here and
        // loadPage would pick the task from selectedTab.
        new MiaxisSchoolContentActivity.SchoolListTask().execute();

    }

    TextView switchTypeTv;


    @Override
    protected void bindListeners() {
        // The icon and the text of each filter column are both registered, and onClick routes each
        // pair to the same branch.
        areaIv.setOnClickListener(this);
        praiseIv.setOnClickListener(this);
        popularityIv.setOnClickListener(this);
        priceIv.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        praiseTv.setOnClickListener(this);
        popularityTv.setOnClickListener(this);
        priceTv.setOnClickListener(this);
        coachTab.setOnClickListener(this);
        schoolTab.setOnClickListener(this);
        loadingHelper.setListener(this);
        refreshListView.setOnRefreshListener(this);
        switchTypeTv.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * areaFragment doubles as the open/closed flag: null means closed, so each call flips the
     * state. Opening puts a new AreaChooseFragment into R.id.area_container and sets arrow 0 to
     * "1" (rotated 180 degrees). Closing removes it, sets arrow 0 to "2" and nulls the field. Both
     * branches share the single commit at the end.
     */
    public void toggleAreaPanel() {
        // 展开或收起地区选择 Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (areaFragment == null) {
            ft.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_in);
            areaFragment = new AreaChooseFragment();
            areaFragment.setListener(MiaxisSchoolContentActivity.this);
            ft.replace(R.id.area_container, areaFragment);
            arrowStates.set(0, "1");
            rotateArrow(0, areaIv);
        } else {
            arrowStates.set(0, "2");
            rotateArrow(0, areaIv);
            ft.remove(areaFragment);
            areaFragment = null;
        }
        ft.commit();
    }


    /**
     * Runs when the server returns an empty page. A refresh clears sparringInfos and shows the
     * empty view. A load-more keeps showing content if the current list still has rows.
     */
    private void showLoadingState() {
        // Posted after 100 ms on every empty page, whether refresh or load-more.
        new Handler().postDelayed(new SchoolRefreshTask(this), 100);
        if (refreshMode == 1) {
            sparringInfos.clear();
            loadingHelper.showDefaultNoData();
        } else {
            // tabMode 2 checks accumulated coaches; any other value, including 1, checks
            // accumulated schools.
            if ((tabMode == 2 ? allCoachInfos : allSchoolInfos).size() == 0) {
                loadingHelper.showDefaultNoData();
            } else {
                loadingHelper.hideLoading();
            }
        }
    }

    PopupWindow popupWindow;

    /**
     * A call while the popup is showing only dismisses it. Otherwise a new popup is inflated each
     * time, with school and coach choices, a white background, focus, and outside-touch enabled,
     * and it drops down below titleLayout shifted 10 pixels right.
     */
    private void togglePopupMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popwin_category, null);
        TextView schoolTv = (TextView) view.findViewById(R.id.pop_school_tv);
        TextView coachTv = (TextView) view.findViewById(R.id.pop_coach_tv);
        schoolTv.setOnClickListener(new DrivingSchoolClickListener(this));
        coachTv.setOnClickListener(new CoachClickListener(this));
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(titleLayout, 10, 0);
    }

    @Override
    public void onClick(View view) {
        // Reports the click before any branch runs, so every handled and unhandled id is traced.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.swich_type_bt:
                /**
                 * 切换类型按钮
                 */
                togglePopupMenu();
                break;
            // Once a reply has set tabMode to 2 or 3, the school tab forces tabMode 3 so loadPage
            // starts the school task. While tabMode is still 1, only selectedTab steers loadPage.
            // Both branches set selectedTab to "1" so item clicks in tabMode 1 also follow the
            // tab.
            case R.id.school_training_tv:
                /**
                 *  去驾校，item切换
                 */
                if (tabMode != 1) {
                    tabMode = 3;
                    selectedTab = "1";
                } else {
                    selectedTab = "1";
                }
                if (currentTab != null) currentTab.setTextColor(getResources().getColor(R.color.tab_school_training));
                schoolTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
                currentTab = schoolTab;
                reloadList();
                break;
            // Mirror of the school tab: a tabMode other than 1 becomes 2, so loadPage starts the
            // coach task, and selectedTab becomes "2" in both branches.
            case R.id.coach_training_tv:
                /**
                 * 教练培训 item切换
                 */
                if (tabMode != 1) {
                    tabMode = 2;
                    selectedTab = "2";
                } else {
                    selectedTab = "2";
                }
                if (currentTab != null) currentTab.setTextColor(getResources().getColor(R.color.tab_school_training));
                coachTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
                currentTab = coachTab;
                reloadList();
                break;
            case R.id.school_selector_area_tv:
                toggleAreaPanel();
                break;
            case R.id.school_selector_area_iv:
                toggleAreaPanel();
                break;
            // Praise maps to sortType "2". sortOrder is read after selectPraiseSort so that a flip
            // made by this click is already in it. The first click gives "2"; a second click flips
            // arrow 1 and gives "1".
            case R.id.school_selector_praise_tv:
                sortType = "2";
                selectPraiseSort(1);
                sortOrder = arrowStates.get(1);
                reloadList();
                break;
            case R.id.school_selector_praise_iv:
                sortType = "2";
                selectPraiseSort(1);
                sortOrder = arrowStates.get(1);
                reloadList();
                break;
            // Popularity maps to sortType "3", with sortOrder read from arrow 2 after the
            // select-or-flip step.
            case R.id.school_selector_popularity_tv:
                sortType = "3";
                selectPopularitySort(2);
                sortOrder = arrowStates.get(2);
                reloadList();
                break;
            case R.id.school_selector_popularity_iv:
                sortType = "3";
                selectPopularitySort(2);
                sortOrder = arrowStates.get(2);
                reloadList();
                break;
            // Price maps to sortType "1", with sortOrder read from arrow 3 after the
            // select-or-flip step.
            case R.id.school_selector_price_tv:
                sortType = "1";
                selectPriceSort(3);
                sortOrder = arrowStates.get(3);
                reloadList();
                break;
            case R.id.school_selector_price_iv:
                sortType = "1";
                selectPriceSort(3);
                sortOrder = arrowStates.get(3);
                reloadList();
                break;
            default:
                break;
        }
    }

    /**
     * Same select-or-flip rule as selectPraiseSort for column 2. When selecting, it clears flag 2
     * and re-arms praise and price.
     */
    private void selectPopularitySort(int i) {
        if (arrowFlags.get(2)) {
            lastArrowIndex = i;
            arrowFlags.set(1, true);
            arrowFlags.set(2, false);
            arrowFlags.set(3, true);
        } else {
            lastArrowIndex = i;
            if ("1".equals(arrowStates.get(2))) {
                arrowStates.set(2, "2");
                rotateArrow(2, popularityIv);
            } else {
                arrowStates.set(2, "1");
                rotateArrow(2, popularityIv);
            }
        }
    }

    /**
     * State "1" turns the arrow image 180 degrees and any other state resets it to 0. The pivot is
     * (width/2, width/2), using the view's current width for both coordinates.
     */
    private void rotateArrow(Integer i, ImageView iv) {
        Matrix m = new Matrix();
        if ("1".equals(arrowStates.get(i))) {
            m.setRotate(180, iv.getWidth() / 2.0f, iv.getWidth() / 2.0f);
        } else {
            m.setRotate(0, iv.getWidth() / 2.0f, iv.getWidth() / 2.0f);
        }
        iv.setImageMatrix(m);
    }

    /**
     * Same select-or-flip rule for column 3. When selecting, it clears flag 3 and re-arms praise and
     * popularity.
     */
    private void selectPriceSort(int i) {
        if (arrowFlags.get(3)) {
            lastArrowIndex = i;
            arrowFlags.set(1, true);
            arrowFlags.set(2, true);
            arrowFlags.set(3, false);
        } else {
            lastArrowIndex = i;
            if ("1".equals(arrowStates.get(3))) {
                arrowStates.set(3, "2");
                rotateArrow(3, priceIv);
            } else {
                arrowStates.set(3, "1");
                rotateArrow(3, priceIv);
            }
        }
    }

    /**
     * Handles praise, column 1. If flag 1 is true, the column becomes the active sort: flag 1 goes
     * false, flags 2 and 3 are re-armed, and the arrow stays as it was. If the column was already
     * active, the arrow state toggles between "1" and "2" and the image is rotated to match.
     * Example: the first click keeps "2", the second click sets "1" with a 180-degree turn, and
     * the third click sets "2" again.
     */
    private void selectPraiseSort(int i) {
        if (arrowFlags.get(1)) {
            lastArrowIndex = i;
            arrowFlags.set(1, false);
            arrowFlags.set(2, true);
            arrowFlags.set(3, true);
        } else {
            lastArrowIndex = i;
            if ("1".equals(arrowStates.get(1))) {
                arrowStates.set(1, "2");
                rotateArrow(1, praiseIv);
            } else {
                arrowStates.set(1, "1");
                rotateArrow(1, praiseIv);
            }
        }
    }

    @Override
    public void onAreaSelected(String parentCode, String code, String name) {
        // The codes are stored before reloadList because the list tasks read areaParentCode and
        // areaCode when they run.
        areaParentCode = parentCode;
        areaCode = code;
        areaTv.setText(name);
        // 当前箭头向上，收起 Fragment
        toggleAreaPanel();
        reloadList();
    }

    @Override
    public void onRetry() {
        reloadList();
    }

    /**
     * Starts over from page 1 as a refresh, so the next non-empty reply replaces the accumulated
     * list instead of appending to it.
     */
    final void reloadList() {
        showProgress("请稍后…");
        pageIndex = 1;
        refreshMode = 1;
        loadPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same reset as reloadList, but without the progress dialog, since the pull gesture shows
        // its own indicator.
        pageIndex = 1;
        refreshMode = 1;
        loadPage();
    }

    /**
     * tabMode 2 starts the coach task and 3 the school task. Only while tabMode is 1 (before any
     * reply has set it) does selectedTab decide, with "2" for coaches and anything else for
     * schools.
     */
    void loadPage() {
        if (tabMode != 1) {
            if (tabMode == 2)
                new MiaxisSchoolContentActivity.CoachListTask().execute();
            else if (tabMode == 3)
                new MiaxisSchoolContentActivity.SchoolListTask().execute();
        } else if ("2".equals(selectedTab)) {
            new MiaxisSchoolContentActivity.CoachListTask().execute();
        } else {
            new MiaxisSchoolContentActivity.SchoolListTask().execute();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageIndex is not reset here. It already points past the last loaded page, because each
        // non-empty reply increments it. Example: after the first page it is 2, so this request
        // asks for page 2.
        refreshMode = 2;
        loadPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Every branch reads position - 1, so row position 1 maps to list index 0. Example:
        // position 3 opens allCoachInfos.get(2) in tabMode 2.
        switch (tabMode) {
            case 1: {
                if (selectedTab.equals("2")) {
                    if (sparringInfos.size() > 0) {
                        Intent intent = new Intent(MiaxisSchoolContentActivity.this, CoachRankingInfoDetailActivity.class);
                        intent.putExtra("listInfo", sparringInfos.get(position - 1));
                        intent.putExtra("trainType", trainType);
                        startActivity(intent);
                    }
                } else if (selectedTab.equals("1")) {
                    if (sparringInfos.size() > 0) {
                        Intent intent = new Intent(MiaxisSchoolContentActivity.this, SchoolRankingInfoDetailActivity.class);
                        intent.putExtra("listInfo", sparringInfos.get(position - 1));
                        intent.putExtra("trainType", trainType);
                        startActivity(intent);
                    }
                }
                break;
            }
            // Indexes the accumulated coach list, so rows from every loaded page resolve to the
            // matching coach.
            case 2: {
                //教练搜索
                if (allCoachInfos.size() > 0) {
                    Intent intent = new Intent(MiaxisSchoolContentActivity.this, CoachRankingInfoDetailActivity.class);
                    intent.putExtra("listInfo", allCoachInfos.get(position - 1));
                    intent.putExtra("trainType", trainType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            }
            case 3: {
                //驾校搜索
                if (allSchoolInfos.size() > 0) {
                    Intent intent = new Intent(MiaxisSchoolContentActivity.this, SchoolRankingInfoDetailActivity.class);
                    intent.putExtra("listInfo", allSchoolInfos.get(position - 1));
                    intent.putExtra("trainType", trainType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            }
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Re-applies the same rotation rule as rotateArrow, but only for the arrow named by
        // lastArrowIndex.
        Matrix m = new Matrix();
        switch (lastArrowIndex) {
            case 1:
                if ("1".equals(arrowStates.get(1))) {
                    m.setRotate(180, praiseIv.getWidth() / 2.0f, praiseIv.getWidth() / 2.0f);
                } else {
                    m.setRotate(0, praiseIv.getWidth() / 2.0f, praiseIv.getWidth() / 2.0f);
                }
                praiseIv.setImageMatrix(m);
                break;
            case 2:
                if ("1".equals(arrowStates.get(2))) {
                    m.setRotate(180, popularityIv.getWidth() / 2.0f, popularityIv.getWidth() / 2.0f);
                } else {
                    m.setRotate(0, popularityIv.getWidth() / 2.0f, popularityIv.getWidth() / 2.0f);
                }
                popularityIv.setImageMatrix(m);
                break;
            case 3:
                if ("1".equals(arrowStates.get(3))) {
                    m.setRotate(180, priceIv.getWidth() / 2.0f, priceIv.getWidth() / 2.0f);
                } else {
                    m.setRotate(0, priceIv.getWidth() / 2.0f, priceIv.getWidth() / 2.0f);
                }
                priceIv.setImageMatrix(m);
                break;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 驾校列表
     */
    class SchoolListTask extends BaseAsyncTask<String, Void, SoapObject> {
        /**
         * BaseAsyncTask supplies the doInBackground(String...) and onPostExecute pair that this
         * class overrides.
         */
        final MiaxisSchoolContentActivity activity = MiaxisSchoolContentActivity.this;
        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            // Reads sortType, sortOrder, the area codes and pageIndex when the task runs, not when
            // it is built, and adds the stored longitude and latitude as strings.
            return WebServiceApi.searchNearbyCourses("getSchInfoListNew", "", areaParentCode, areaCode, null, null, sortType, sortOrder, "1", 10, pageIndex, String.valueOf(AppConfig.longitude), String.valueOf(AppConfig.latitude)
            ); // TODO 分页写死
        }

        @Override
        protected void onPostExecute(SoapObject apiResponse) {
            dismissProgress();
            try {
                Gson parser = new Gson();
                // A missing "return" property is replaced by an empty string before parsing. Any
                // exception from parsing or from reading fields falls through to the catch block.
                JSONObject jb = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
                // Set before the code check, so every parsed reply, including an error reply,
                // switches loadPage and item clicks to the school mode.
                tabMode = 3;
                String code = jb.getString("code");
                // Code "1" shows the body text in a dialog and swaps a still-showing loading view
                // for the no-data view. Any code other than "0" or "1" changes nothing beyond
                // tabMode.
                if ("1".equals(code)) {
                    MessageDialog.create(MiaxisSchoolContentActivity.this, jb.getString("body"), true).show();
                    if (loadingHelper.isLoading())
                        loadingHelper.showDefaultNoData();
                    new Handler().postDelayed(new SchoolUpdateRefreshTask(this), 100);

                } else if ("0".equals(code)) {
                    if (jb.getJSONArray("body") == null) {
                        MessageDialog.create(MiaxisSchoolContentActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        JSONArray array = jb.getJSONArray("body");
                        if (array.length() != 0) {
                            // schoolInfos holds only the current page; it is emptied so that
                            // updateList receives this page alone.
                            if (schoolInfos.size() > 0) {
                                schoolInfos.clear();

                            }
                            if (refreshMode == 1) {
                                allSchoolInfos.clear();
                                // Always true, since tabMode was set to 3 above; a refresh
                                // therefore installs a new slide-in wrapper around schoolAdapter.
                                if (tabMode == 3) {
                                    AnimationAdapter animAdapter = new SlideInAdapter(schoolAdapter);
                                    animAdapter.setAbsListView(listView);
                                    listView.setAdapter(animAdapter);
                                }
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each element is turned back into a JSON string and mapped onto
                                // CJsonSchoolInfo by Gson.
                                CJsonSchoolInfo cJsonSchoolInfo = parser.fromJson(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(object) : object.toString(), CJsonSchoolInfo.class);
                                schoolInfos.add(cJsonSchoolInfo);
                            }
                            allSchoolInfos.addAll(schoolInfos);
                            // Incremented only after a non-empty page, so an empty or failed reply
                            // leaves the next load-more asking for the same page.
                            pageIndex++;
                            // refreshMode is passed along so the adapter can tell a replace (1)
                            // from an append (2).
                            schoolAdapter.updateList(schoolInfos, refreshMode);
                            loadingHelper.hideLoading();
                            new Handler().postDelayed(new SchoolInnerRefreshTaskC(this), 100);
                        } else {
                            // An empty array ends paging for this request and is handled by
                            // refresh mode in showLoadingState.
                            showLoadingState();
                        }
                    }
                }
            } catch (Exception e) {
                loadingHelper.showDefaultNoData();
                MessageDialog.create(MiaxisSchoolContentActivity.this, "数据错误，请稍后重试", true).show();
            }

        }
    }


    /**
     * 教练搜索
     */
    class CoachListTask extends BaseAsyncTask<String, Void, SoapObject> {
        /**
         * Same structure as SchoolListTask, but for coaches, with tabMode 2 and the coach adapter.
         */
        final MiaxisSchoolContentActivity activity = MiaxisSchoolContentActivity.this;
        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            // Unlike the school request, this one sends no longitude or latitude; the other
            // parameters come from the same shared fields.
            return WebServiceApi.searchCoursesByName("getCoachInfoList", "", areaParentCode, areaCode, null, null, sortType, sortOrder, "1", 10, pageIndex); // TODO 分页写死
        }

        @Override
        protected void onPostExecute(SoapObject apiResponse) {
            dismissProgress();
            try {
                Gson parser = new Gson();
                JSONObject jb = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
                // Set before the code check, so any parsed coach reply moves loadPage and item
                // clicks to the coach mode.
                tabMode = 2;
                String code = jb.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(MiaxisSchoolContentActivity.this, jb.getString("body"), true).show();
                    if (loadingHelper.isLoading())
                        loadingHelper.showDefaultNoData();
                    new Handler().postDelayed(new SchoolInnerRefreshTaskA(this), 100);

                } else if ("0".equals(code)) {
                    if (jb.getJSONArray("body") == null) {
                        MessageDialog.create(MiaxisSchoolContentActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        JSONArray array = jb.getJSONArray("body");
                        if (array.length() != 0) {
                            // coachInfos holds only the page being parsed, so the adapter and
                            // allCoachInfos each receive this page once.
                            if (coachInfos.size() > 0) {
                                coachInfos.clear();
                            }
                            if (refreshMode == 1) {
                                allCoachInfos.clear();
                                // Always true after the assignment above; a refresh installs a new
                                // slide-in wrapper around coachAdapter.
                                if (tabMode == 2) {
                                    AnimationAdapter animAdapter = new SlideInAdapter(coachAdapter);
                                    animAdapter.setAbsListView(listView);
                                    listView.setAdapter(animAdapter);
                                }
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                CJsonCoachInfo cJsonCoachInfo = parser.fromJson(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(object) : object.toString(), CJsonCoachInfo.class);
                                coachInfos.add(cJsonCoachInfo);
                            }
                            allCoachInfos.addAll(coachInfos);
                            // Advances paging only after a non-empty page, as in the school task.
                            pageIndex++;
                            loadingHelper.hideLoading();
                            // Here the loading view is hidden before the adapter update, the
                            // reverse of the school task's order.
                            coachAdapter.updateCoaches(coachInfos, refreshMode);
                            new Handler().postDelayed(new SchoolInnerRefreshTaskB(this), 100);
                        } else {
                            // An empty coach page goes through showLoadingState, which checks
                            // allCoachInfos because tabMode is now 2.
                            showLoadingState();
                        }
                    }
                }
            } catch (Exception e) {
                loadingHelper.showDefaultNoData();
                MessageDialog.create(MiaxisSchoolContentActivity.this, "数据错误，请稍后重试", true).show();
            }
        }
    }



}
