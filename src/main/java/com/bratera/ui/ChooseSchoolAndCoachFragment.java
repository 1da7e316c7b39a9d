/*
 * Shows a paged, sortable list of driving schools, coaches or sparring offers, filtered by area,
 * and opens a detail screen for a tapped row. Tab, sort and area clicks go through onClick or
 * onAreaSelected, which update the shared request fields (trainType, tabType, rankingType,
 * sortType, sortState, provinceCode, cityCode) and call refreshList. refreshList resets paging and
 * starts the load task that matches tabType. Each task calls the web service in the background,
 * then parses the JSON reply on the UI thread, appends the page to its accumulated list and feeds
 * its adapter, while a generation counter drops replies from superseded loads. Pull-down reloads
 * page one, pull-up fetches the next page, and the first load runs from loadData once the view
 * exists and the fragment is visible.
 */
package com.bratera.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.activity.CoachInfoDetailActivity;
import com.bratera.activity.CoachRankingInfoDetailActivity;
import com.bratera.activity.SchoolInfoDetailActivity;
import com.bratera.activity.SchoolRankingInfoDetailActivity;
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
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

// 选择驾校和教练页面
public class ChooseSchoolAndCoachFragment extends LazyFragment
		implements View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener,
		AreaChooseFragment.OnAreaSelectedListener, StatusViewHelper.OnRetryListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	public static String TAG = "MiaxisChooseSchoolAndCoachFragment";
	View rootView;
	private TextView rankingTab;
	private TextView schoolTrainingTab;
	private TextView coachTrainingTab;
	private TextView trainingTab;
	private TextView sparringTab;
	private TextView appointmentTab;
	private ImageView areaArrow;
	private ImageView priceArrow;
	private ImageView popularityArrow;
	private ImageView praiseArrow;
	private TextView areaText;
	private TextView priceText;
	private TextView popularityText;
	private TextView praiseText;
	private RelativeLayout titleLayout;

	/**
	 * Tab drawn in the pressed color. Each tab click first resets this one to the normal color and
	 * then highlights the new tab, so only one tab looks selected at a time.
	 */
	private TextView selectedTab;
	private FrameLayout managerContainer;
	// param
	private String trainType = "1";// 培训类型 1 在学驾校 2 陪驾 3预约 4 排行榜
	private String sortType = "2";// 排序类型 1:按由低到高价格排序；2:按由高到低好评排序；3:按关注人气排序
	private String sortState = "2";// 排序状态 1正序；2倒序
	private String provinceCode = "";
	private String cityCode = "";
	/**
	 * Page sent with the next request. Full reloads reset it to 1 and every non-empty reply
	 * increments it, so a pull-up after the first page asks for page 2.
	 */
	private int pageNo = 1;
	private int loadType; //页面加载方式 1:下拉重新加载; 2:上拉加载更多

	private SparringAdapter sparringAdapter;
	private SchoolRankingAdapter schoolAdapter;
	private CoachRankingAdapter coachAdapter;
	private ListView listView;
	/**
	 * Index into arrowStates of the last sort column clicked (1 praise, 2 popularity, 3 price).
	 * onAnimationEnd redraws that arrow, and the starting -1 matches no case there.
	 */
	private int pendingArrowIndex = -1;

	PullToRefreshListView refreshListView;

	/**
	 * sparringPage holds only the rows of the latest reply and is cleared before each parse.
	 * sparringItems accumulates every page shown and is what onItemClick indexes into. The coach
	 * and school pairs below follow the same split.
	 */
	private List<CJsonSparringInfo> sparringPage = new ArrayList<>();
	private List<CJsonSparringInfo> sparringItems = new ArrayList<>();
	/**
	 * Direction per header: index 0 area, 1 praise, 2 popularity, 3 price. "1" draws the arrow
	 * rotated 180 degrees and "2" draws it upright. Entries 1 to 3 are copied into sortState, so
	 * they double as the request's ascending/descending code.
	 */
	private List<String> arrowStates = new ArrayList<>(4);
	/**
	 * Per sort column, true means the column is not the active sort. The first click on a column
	 * only makes it active, clearing its flag and setting the other two. Later clicks on the same
	 * column flip its direction in arrowStates. Index 0 is never read.
	 */
	private List<Boolean> sortFlags = new ArrayList<>();
	String rankingType = "1"; // 排行榜类型 1:驾校排行榜; 2:教练排行榜
	int tabType = 1;// 显示教练排行还是驾校排行；1在学驾校 2:教练 3:驾校 与rankingType对应。
	/**
	 * Bumped by every full reload. Each load task copies it at construction and ignores its reply
	 * if it has changed since, so a slow earlier request cannot overwrite a newer list. Pull-up
	 * does not bump it.
	 */
	private int loadGeneration;

	TextView switchTypeButton;
	PopupWindow categoryPopup;
	/**
	 * Set once any reply returns rows and never cleared here, so loadData performs its initial
	 * load only until the first data arrives.
	 */
	private boolean hasData;
	/**
	 * Set in onCreateView after every view and adapter exists; loadData refuses to run before
	 * then.
	 */
	private boolean viewCreated;
	private List<CJsonCoachInfo> coachPage = new ArrayList<>();
	private List<CJsonCoachInfo> coachItems = new ArrayList<>();
	private List<CJsonSchoolInfo> schoolPage = new ArrayList<>();
	private List<CJsonSchoolInfo> schoolItems = new ArrayList<>();

	private AreaChooseFragment areaFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frg_school_content_layout, container, false);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.other_title_rl);

		switchTypeButton = (TextView) rootView.findViewById(R.id.swich_type_bt);

		trainingTab = (TextView) rootView.findViewById(R.id.refresher_training_tv);
		sparringTab = (TextView) rootView.findViewById(R.id.refresher_Sparring_tv);
		appointmentTab = (TextView) rootView.findViewById(R.id.refresher_appointment_tv);
		rankingTab = (TextView) rootView.findViewById(R.id.refresher_ranking_tv);
		coachTrainingTab = (TextView) rootView.findViewById(R.id.coach_training_tv);
		schoolTrainingTab = (TextView) rootView.findViewById(R.id.school_training_tv);
		areaArrow = (ImageView) rootView.findViewById(R.id.school_selector_area_iv);
		praiseArrow = (ImageView) rootView.findViewById(R.id.school_selector_praise_iv);
		popularityArrow = (ImageView) rootView.findViewById(R.id.school_selector_popularity_iv);
		priceArrow = (ImageView) rootView.findViewById(R.id.school_selector_price_iv);
		areaText = (TextView) rootView.findViewById(R.id.school_selector_area_tv);
		praiseText = (TextView) rootView.findViewById(R.id.school_selector_praise_tv);
		popularityText = (TextView) rootView.findViewById(R.id.school_selector_popularity_tv);
		priceText = (TextView) rootView.findViewById(R.id.school_selector_price_tv);

		schoolTrainingTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));

		managerContainer = (FrameLayout) rootView.findViewById(R.id.school_manager_fl);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.plv_dlg_school_manager_pulltofresh);
		listView = refreshListView.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		// Four upright arrows (descending) and flags 1 to 3 set to true. Because praise is the
		// default sortType "2", the first praise click only activates praise and does not flip its
		// direction.
		arrowStates.add("2");
		arrowStates.add("2");
		arrowStates.add("2");
		arrowStates.add("2");
		sortFlags.add(false);
		sortFlags.add(true);
		sortFlags.add(true);
		sortFlags.add(true);
		sparringAdapter = new SparringAdapter(getActivity());
		coachAdapter = new CoachRankingAdapter(getActivity());
		schoolAdapter = new SchoolRankingAdapter(getActivity());

		// viewCreated must be set before loadData, whose guard would otherwise skip the initial
		// fetch.
		bindClickListeners();
		viewCreated = true;
		loadData();

		return rootView;
	}

	private void bindClickListeners() {
		trainingTab.setOnClickListener(this);
		sparringTab.setOnClickListener(this);
		appointmentTab.setOnClickListener(this);
		rankingTab.setOnClickListener(this);
		coachTrainingTab.setOnClickListener(this);
		schoolTrainingTab.setOnClickListener(this);
		areaArrow.setOnClickListener(this);
		praiseArrow.setOnClickListener(this);
		popularityArrow.setOnClickListener(this);
		priceArrow.setOnClickListener(this);
		areaText.setOnClickListener(this);
		praiseText.setOnClickListener(this);
		popularityText.setOnClickListener(this);
		priceText.setOnClickListener(this);
		// The fragment serves as the status view's retry listener, so onRetry below reloads the
		// list.
		loader.setListener(this);
		refreshListView.setOnRefreshListener(this);
		switchTypeButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Opens or closes the area picker depending on whether areaFragment is held. Opening replaces
	 * area_container's content with a new picker wired back to onAreaSelected and sets the area
	 * arrow to "1". Closing removes the picker, sets the arrow back to "2" and drops the reference
	 * so the next call opens again.
	 */
	public void toggleAreaPanel() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (areaFragment == null) {
			transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_in);
			areaFragment = new AreaChooseFragment();
			areaFragment.setListener(this);
			transaction.replace(R.id.area_container, areaFragment);
			arrowStates.set(0, "1");
			updateArrow(0, areaArrow);
		} else {
			arrowStates.set(0, "2");
			updateArrow(0, areaArrow);
			transaction.remove(areaFragment);
			areaFragment = null;
		}
		transaction.commit();
	}

	/**
	 * Handles a reply with zero rows. On a full reload the old rows are cleared and the
	 * no-data/retry view is shown. On a pull-up the retry view appears only when nothing was
	 * loaded before; otherwise loading is hidden and a last-page message is shown. A runnable
	 * built from this fragment is posted 100 ms later in every case.
	 */
	private void finishCoachLoad() {
		new Handler().postDelayed(new DelayedRefreshRunnable(this), 100);
		if (loadType == 1) {
			coachItems.clear();
			loader.showRetryNoData();
		} else {
			if (coachItems.size() == 0) {
				loader.showRetryNoData();
			} else {
				loader.hideLoading();
				MessageDialog.create(getActivity(), "当前已是最后一页", true).show();
			}
		}
	}

	/**
	 * Same empty-reply handling as finishCoachLoad, applied to schoolItems.
	 */
	private void finishSchoolLoad() {
		new Handler().postDelayed(new DelayedReloadRunnable(this), 100);
		if (loadType == 1) {
			schoolItems.clear();
			loader.showRetryNoData();
		} else {
			if (schoolItems.size() == 0) {
				loader.showRetryNoData();
			} else {
				loader.hideLoading();
				MessageDialog.create(getActivity(), "当前已是最后一页", true).show();
			}
		}
	}

	/**
	 * Same empty-reply handling as finishCoachLoad, applied to sparringItems.
	 */
	private void finishSparringLoad() {
		new Handler().postDelayed(new DelayedUpdateRunnable(this), 100);
		if (loadType == 1) {
			sparringItems.clear();
			loader.showRetryNoData();
		} else {
			if (sparringItems.size() == 0) {
				loader.showRetryNoData();
			} else {
				loader.hideLoading();
				MessageDialog.create(getActivity(), "当前已是最后一页", true).show();
			}
		}
	}

	// 点击筛选后弹出选择驾校或教练
	private void showCategoryPopup() {

		// A press while the popup is showing dismisses it. Otherwise a fresh popup is inflated
		// with new school and coach listeners.
		if (categoryPopup != null && categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		} else {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_category, null);
			TextView schooTextView = (TextView) contentView.findViewById(R.id.pop_school_tv);
			TextView coachTextView = (TextView) contentView.findViewById(R.id.pop_coach_tv);

			schooTextView.setOnClickListener(new DrivingSchoolSelectListener(this));
			coachTextView.setOnClickListener(new CoachSelectListener(this));

			categoryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Setting a background drawable together with focusable and outside-touchable lets a
			// touch outside the popup, or the back key, dismiss it.
			categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			categoryPopup.setTouchable(true);
			categoryPopup.setFocusable(true);
			categoryPopup.setOutsideTouchable(true);

			// Anchored below the title bar and shifted 10 pixels to the right.
			categoryPopup.showAsDropDown(titleLayout, 10, 0);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.swich_type_bt:
			showCategoryPopup();
			break;
		case R.id.school_selector_area_tv:
			toggleAreaPanel();
			break;
		case R.id.school_selector_area_iv:
			toggleAreaPanel();
			break;
		case R.id.refresher_training_tv:
			// The first three tabs share tabType 1, so they all load through SparringLoadTask and
			// differ only by the trainType sent to the server.
			trainType = "1";
			tabType = 1;
			if (selectedTab != null) {
				selectedTab.setTextColor(getResources().getColor(R.color.tab_school_training));
			}
			trainingTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
			selectedTab = trainingTab;
			refreshList();
			break;
		case R.id.refresher_Sparring_tv:
			trainType = "2";
			tabType = 1;
			refreshList();
			if (selectedTab != null) {
				selectedTab.setTextColor(getResources().getColor(R.color.tab_school_training));
			}
			sparringTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
			selectedTab = sparringTab;
			break;

		case R.id.refresher_appointment_tv:
			trainType = "3";
			tabType = 1;
			if (selectedTab != null) {
				selectedTab.setTextColor(getResources().getColor(R.color.tab_school_training));
			}
			appointmentTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
			selectedTab = appointmentTab;
			refreshList();
			break;
		case R.id.refresher_ranking_tv:
			// The ranking tab chooses its list from rankingType: "1" shows schools (tabType 3) and
			// "2" shows coaches (tabType 2).
			trainType = "4";
			// 默认为驾校排行
			if (rankingType.equals("1")) {
				tabType = 3;
			}
			if (rankingType.equals("2")) {
				tabType = 2;
			}
			if (selectedTab != null) {
				selectedTab.setTextColor(getResources().getColor(R.color.tab_school_training));
			}
			rankingTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
			selectedTab = rankingTab;
			refreshList();
			break;

		case R.id.coach_training_tv:
			// In ranking mode (tabType 2 or 3) this switches the list to coaches. Under the
			// sparring tabs it only changes rankingType, which alters the request, the adapter's
			// image type and which detail screen onItemClick opens.
			if (tabType != 1) {
				tabType = 2;
				rankingType = "2";
			} else {
				rankingType = "2";
			}
			if (selectedTab != null) {
				selectedTab.setTextColor(getResources().getColor(R.color.tab_school_training));
			}
			coachTrainingTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
			selectedTab = coachTrainingTab;
			refreshList();
			break;
		// Mirror of the coach case, switching to schools with tabType 3 and rankingType "1".
		case R.id.school_training_tv:
			if (tabType != 1) {
				tabType = 3;
				rankingType = "1";
			} else {
				rankingType = "1";
			}
			if (selectedTab != null) {
				selectedTab.setTextColor(getResources().getColor(R.color.tab_school_training));
			}
			schoolTrainingTab.setTextColor(getResources().getColor(R.color.tab_school_training_pressed));
			selectedTab = schoolTrainingTab;
			refreshList();
			break;
		case R.id.school_selector_praise_tv:
			// sortByPraise decides whether this click activates praise or flips its direction, and
			// sortState is read afterwards so the request uses the updated arrow. Example: from
			// the defaults the first click keeps "2", and the second sets arrowStates[1] to "1",
			// so the request asks for ascending order.
			sortType = "2";
			sortByPraise(1);
			sortState = arrowStates.get(1);
			refreshList();
			break;
		case R.id.school_selector_praise_iv:
			sortType = "2";
			sortByPraise(1);
			sortState = arrowStates.get(1);
			refreshList();
			break;
		case R.id.school_selector_popularity_tv:
			// Popularity uses index 2 with the same activate-then-flip rule.
			sortType = "3";
			sortByPopularity(2);
			sortState = arrowStates.get(2);
			refreshList();
			break;
		case R.id.school_selector_popularity_iv:
			sortType = "3";
			sortByPopularity(2);
			sortState = arrowStates.get(2);
			refreshList();
			break;
		case R.id.school_selector_price_tv:
			// Price uses index 3; sortType "1" is the price sort.
			sortType = "1";
			sortByPrice(3);
			sortState = arrowStates.get(3);
			refreshList();
			break;
		case R.id.school_selector_price_iv:
			sortType = "1";
			sortByPrice(3);
			sortState = arrowStates.get(3);
			refreshList();
			break;
		default:
			break;
		}
	}

	/**
	 * If popularity is not yet active, marks it active and the other two inactive without touching
	 * its direction. If it already is active, flips arrowStates[2] between "1" and "2" and redraws
	 * the arrow. In both cases it records position for onAnimationEnd.
	 */
	private void sortByPopularity(int position) {
		if (sortFlags.get(2)) {
			pendingArrowIndex = position;
			sortFlags.set(1, true);
			sortFlags.set(2, false);
			sortFlags.set(3, true);
		} else {
			pendingArrowIndex = position;
			if ("1".equals(arrowStates.get(2))) {
				arrowStates.set(2, "2");
				updateArrow(2, popularityArrow);
			} else {
				arrowStates.set(2, "1");
				updateArrow(2, popularityArrow);
			}
		}
	}

	/**
	 * Gives the ImageView a 180-degree rotation for state "1" and no rotation for anything else.
	 * The pivot is half the view's width on both axes, so before layout, when the width is 0, the
	 * pivot is the top-left corner.
	 */
	private void updateArrow(Integer position, ImageView fromView) {
		Matrix m = new Matrix();
		if ("1".equals(arrowStates.get(position))) {
			m.setRotate(180, (float) fromView.getWidth() / 2, (float) fromView.getWidth() / 2);
		} else {
			m.setRotate(0, (float) fromView.getWidth() / 2, (float) fromView.getWidth() / 2);
		}
		fromView.setImageMatrix(m);
	}

	/**
	 * Price counterpart of sortByPopularity, using index 3 and priceArrow.
	 */
	private void sortByPrice(int position) {
		if (sortFlags.get(3)) {
			pendingArrowIndex = position;
			sortFlags.set(1, true);
			sortFlags.set(2, true);
			sortFlags.set(3, false);
		} else {
			pendingArrowIndex = position;
			if ("1".equals(arrowStates.get(3))) {
				arrowStates.set(3, "2");
				updateArrow(3, priceArrow);
			} else {
				arrowStates.set(3, "1");
				updateArrow(3, priceArrow);
			}
		}
	}

	/**
	 * Praise counterpart of sortByPopularity, using index 1 and praiseArrow.
	 */
	private void sortByPraise(int position) {
		if (sortFlags.get(1)) {
			pendingArrowIndex = position;
			sortFlags.set(1, false);
			sortFlags.set(2, true);
			sortFlags.set(3, true);
		} else {
			pendingArrowIndex = position;
			if ("1".equals(arrowStates.get(1))) {
				arrowStates.set(1, "2");
				updateArrow(1, praiseArrow);
			} else {
				arrowStates.set(1, "1");
				updateArrow(1, praiseArrow);
			}
		}
	}

	@Override
	public void onAreaSelected(String provinceId, String cityId, String areaName) {
		// Stores the picked codes for the next request. toggleAreaPanel then closes the picker,
		// because areaFragment is still held at this point.
		provinceCode = provinceId;
		cityCode = cityId;
		areaText.setText(areaName);
		toggleAreaPanel();
		refreshList();
	}

	@Override
	public void onRetry() {
		refreshList();
	}

	/**
	 * Full reload: back to page 1 in replace mode, with a new generation so any reply still in
	 * flight from an earlier load is ignored. The generation must be bumped before loadCurrentTab,
	 * because the new task copies it when it is constructed.
	 */
	final void refreshList() {
		setActivityTitle("请稍后…");
		pageNo = 1;
		loadType = 1;
		loadGeneration++;
		loadCurrentTab();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same reset as refreshList, without changing the activity title.
		pageNo = 1;
		loadType = 1;
		loadGeneration++;
		loadCurrentTab();
	}

	/**
	 * Dispatches on tabType: 1 loads the sparring list, 2 the coach ranking and 3 the school
	 * ranking. Any other value starts nothing.
	 */
	void loadCurrentTab() {
		if (tabType == 1) {
			new SparringLoadTask().execute();
		} else if (tabType == 2) {
			new CoachLoadTask().execute();
		} else if (tabType == 3) {
			new SchoolLoadTask().execute();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more keeps pageNo, already advanced by the last reply, and keeps the current
		// generation, so the reply is appended to the existing rows.
		loadType = 2;
		loadCurrentTab();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Reapplies the rotation for the arrow recorded in pendingArrowIndex, using the same rule
		// as updateArrow. A value of -1 or 0 leaves every arrow untouched.
		Matrix matrix = new Matrix();
		switch (pendingArrowIndex) {
		case 1:
			if ("1".equals(arrowStates.get(1))) {
				matrix.setRotate(180, (float) praiseArrow.getWidth() / 2, (float) praiseArrow.getWidth() / 2);
			} else {
				matrix.setRotate(0, (float) praiseArrow.getWidth() / 2, (float) praiseArrow.getWidth() / 2);
			}
			praiseArrow.setImageMatrix(matrix);
			break;
		case 2:
			if ("1".equals(arrowStates.get(2))) {
				matrix.setRotate(180, (float) popularityArrow.getWidth() / 2, (float) popularityArrow.getWidth() / 2);
			} else {
				matrix.setRotate(0, (float) popularityArrow.getWidth() / 2, (float) popularityArrow.getWidth() / 2);
			}
			popularityArrow.setImageMatrix(matrix);
			break;
		case 3:
			if ("1".equals(arrowStates.get(3))) {
				matrix.setRotate(180, (float) priceArrow.getWidth() / 2, (float) priceArrow.getWidth() / 2);
			} else {
				matrix.setRotate(0, (float) priceArrow.getWidth() / 2, (float) priceArrow.getWidth() / 2);
			}
			priceArrow.setImageMatrix(matrix);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	class SparringLoadTask extends BaseAsyncTask<String, Void, SoapObject> {
		final ChooseSchoolAndCoachFragment outer = ChooseSchoolAndCoachFragment.this;
		/**
		 * Copied when the task is constructed, which happens after refreshList or
		 * onPullDownToRefresh has bumped the counter.
		 */
		private final int generation = loadGeneration;
		private SparringLoadTask() {
		}

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Sends the current filters with a page size of 10. The fields are read when the
			// background work runs, not when the task was created.
			return WebServiceApi.searchCourses("getSparringList", trainType, provinceCode, cityCode, null, null,
					sortType, sortState, rankingType, "1", 10, pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			// A newer full reload has started, so this reply is dropped before it can touch the
			// views.
			if (generation != loadGeneration) {
				return;
			}
			dismissLoading();
			try {
				Gson gson = new Gson();

				// The SOAP property "return" carries the JSON text; a null property is replaced by
				// an empty string.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
						response.getProperty("return") == null ? "" : response.getProperty("return").toString());
				// The reply, not the click, fixes tabType, so onItemClick reads the list this
				// reply filled.
				tabType = 1;
				String loadStatus = jsonObject.getString("code");
				// Code "1" means body holds a server message, which is shown as a dialog. Code "0"
				// carries the rows, and any other code is ignored.
				if ("1".equals(loadStatus)) {
					MessageDialog.create(getActivity(), jsonObject.getString("body"), true).show();
					if (loader.isLoading()) {
						loader.showRetryNoData();
					}
					new Handler().postDelayed(new RefreshTaskD(this), 100);
					return;
				}
				if (!("0".equals(loadStatus))) {
					return;
				}
				// 加载数据
				if (jsonObject.getJSONArray("body") == null) {
					MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
					return;
				}
				JSONArray dataArray = jsonObject.getJSONArray("body");
				if (dataArray.length() == 0) {
					finishSparringLoad();
					return;
				}
				hasData = true;
				// Only this reply's rows go into sparringPage. The accumulated list is cleared,
				// and a fresh slide-in wrapper installed, only on a full reload, so a pull-up
				// appends.
				if (sparringPage.size() > 0) {
					sparringPage.clear();
				}
				if (loadType == 1) {
					sparringItems.clear();
					if (tabType == 1) {
						AnimationAdapter animatorAdapter = new SlideInAdapter(sparringAdapter);
						animatorAdapter.setAbsListView(listView);
						listView.setAdapter(animatorAdapter);
					}
				}
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject object = dataArray.getJSONObject(i);
					// Each element is turned back into JSON text and mapped onto CJsonSparringInfo
					// by Gson.
					CJsonSparringInfo school = gson.fromJson(!(object instanceof JSONObject) ? object.toString()
							: NBSJSONObjectInstrumentation.toString((JSONObject) object), CJsonSparringInfo.class);
					sparringPage.add(school);
				}
				sparringItems.addAll(sparringPage);
				// Advanced only after a non-empty reply, so an empty last page leaves pageNo where
				// it was.
				pageNo++;
				loader.hideLoading();
				// The adapter receives only the new page together with loadType. The price and
				// image type follow the current trainType and rankingType.
				sparringAdapter.setPriceType(trainType);
				sparringAdapter.setImageType(rankingType);
				sparringAdapter.updateItems(sparringPage, loadType);
				new Handler().postDelayed(new RefreshTaskE(this), 100);
			} catch (Exception e) {
				loader.showRetryNoData();
				if (getActivity() != null) {
					MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
				}
			}

		}
	}

	class CoachLoadTask extends BaseAsyncTask<String, Void, SoapObject> {
		final ChooseSchoolAndCoachFragment outer = ChooseSchoolAndCoachFragment.this;
		private final int generation = loadGeneration;
		private CoachLoadTask() {
		}

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Coach ranking request: an empty name filter and no rankingType, otherwise the same
			// filters and page size of 10 as the sparring request.
			return WebServiceApi.searchCoursesByName("getCoachInfoList", "", provinceCode, cityCode, null, null,
					sortType, sortState, "1", 10, pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			if (generation != loadGeneration) {
				return;
			}

			dismissLoading();
			try {
				Gson gson = new Gson();
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
						response.getProperty("return") == null ? "" : response.getProperty("return").toString());
				// Fixes tabType to the coach list, whichever tab started the load.
				tabType = 2;

				String loadStatus = jsonObject.getString("code");
				// Code "1" shows the server's message from body.
				if ("1".equals(loadStatus)) {
					MessageDialog.create(getActivity(), jsonObject.getString("body"), true).show();
					if (loader.isLoading()) {
						loader.showRetryNoData();
					}
					new Handler().postDelayed(new InnerRefreshRunnable(this), 100);
				}
				if (!("0".equals(loadStatus))) {
					return;
				}
				// 加载数据
				if (jsonObject.getJSONArray("body") == null) {
					MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
					return;
				}
				JSONArray dataArray = jsonObject.getJSONArray("body");
				if (dataArray.length() == 0) {
					finishCoachLoad();
					return;
				}
				hasData = true;
				if (coachPage.size() > 0) {
					coachPage.clear();
				}
				// On a full reload the accumulated coaches are cleared and a new slide-in wrapper
				// is set on the list.
				if (loadType == 1) {
					coachItems.clear();
					if (tabType == 2) {
						AnimationAdapter animatorAdapter = new SlideInAdapter(coachAdapter);
						animatorAdapter.setAbsListView(listView);
						listView.setAdapter(animatorAdapter);
					}
				}
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject object = dataArray.getJSONObject(i);
					CJsonCoachInfo coach = gson.fromJson(!(object instanceof JSONObject) ? object.toString()
							: NBSJSONObjectInstrumentation.toString((JSONObject) object), CJsonCoachInfo.class);
					coachPage.add(coach);
				}
				// coachItems now holds every page. With 10 rows per page, after two pages index 15
				// is the sixth coach of page two.
				coachItems.addAll(coachPage);
				pageNo++;
				loader.hideLoading();

				coachAdapter.updateCoaches(coachPage, loadType);
				new Handler().postDelayed(new RefreshTaskA(this), 100);
			} catch (Exception e) {
				loader.showRetryNoData();
				if (getActivity() != null) {
					MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
				}
			}
		}
	}

	class SchoolLoadTask extends BaseAsyncTask<String, Void, SoapObject> {
		final ChooseSchoolAndCoachFragment outer = ChooseSchoolAndCoachFragment.this;
		private final int generation = loadGeneration;
		private SchoolLoadTask() {
		}

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// The school ranking request also sends the stored longitude and latitude as strings.
			return WebServiceApi.searchNearbyCourses("getSchInfoListNew", "", provinceCode, cityCode, null, null,
					sortType, sortState, "1", 10, pageNo, String.valueOf(AppConfig.longitude),
					String.valueOf(AppConfig.latitude));
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			if (generation != loadGeneration) {
				return;
			}
			dismissLoading();
			try {
				Gson gson = new Gson();
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
						response.getProperty("return") == null ? "" : response.getProperty("return").toString());
				// Fixes tabType to the school list.
				tabType = 3;
				String loadStatus = jsonObject.getString("code");
				if ("1".equals(loadStatus)) {
					MessageDialog.create(getActivity(), jsonObject.getString("body"), true).show();
					if (loader.isLoading()) {
						loader.showRetryNoData();
					}
					new Handler().postDelayed(new RefreshTaskB(this), 100);
					return;
				}
				if (!("0".equals(loadStatus))) {
					return;
				}
				// 加载数据
				if (jsonObject.getJSONArray("body") == null) {
					MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
					return;
				}
				JSONArray dataArray = jsonObject.getJSONArray("body");
				if (dataArray.length() == 0) {
					finishSchoolLoad();
					return;
				}
				hasData = true;
				if (schoolPage.size() > 0) {
					schoolPage.clear();
				}
				if (loadType == 1) {
					schoolItems.clear();
					if (tabType == 3) {
						AnimationAdapter animatorAdapter = new SlideInAdapter(schoolAdapter);
						animatorAdapter.setAbsListView(listView);
						listView.setAdapter(animatorAdapter);
					}
				}
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject object = dataArray.getJSONObject(i);
					CJsonSchoolInfo school = gson.fromJson(!(object instanceof JSONObject) ? object.toString()
							: NBSJSONObjectInstrumentation.toString((JSONObject) object), CJsonSchoolInfo.class);
					schoolPage.add(school);
				}
				schoolItems.addAll(schoolPage);
				pageNo++;
				schoolAdapter.updateList(schoolPage, loadType);
				loader.hideLoading();
				new Handler().postDelayed(new RefreshTaskC(this), 100);
			} catch (Exception e) {
				loader.showRetryNoData();
				if (getActivity() != null) {
					MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on the list last filled. tabType 1 opens a coach or school detail screen
		// according to rankingType. tabType 2 and 3 open the ranking detail screens with a
		// slide-in transition.
		switch (tabType) {
		case 1:
			if (rankingType.equals("2")) {// 教练排行榜
				if (sparringItems.size() > 0) {
					Intent intent = new Intent(getActivity(), CoachInfoDetailActivity.class);
					// position - 1 maps the tapped row to the list index, so the row at position 1
					// is the first item. The size check skips taps while the list is empty.
					intent.putExtra("listInfo", sparringItems.get(position - 1));
					intent.putExtra("trainType", trainType);
					startActivity(intent);
				}
			} else if (rankingType.equals("1")) {// 驾校排行榜
				if (sparringItems.size() > 0) {
					Intent intent = new Intent(getActivity(), SchoolInfoDetailActivity.class);
					intent.putExtra("listInfo", sparringItems.get(position - 1));
					intent.putExtra("trainType", trainType);
					startActivity(intent);
				}
			}
			break;
		case 2:
			if (coachItems.size() > 0) {
				Intent intent = new Intent(getActivity(), CoachRankingInfoDetailActivity.class);
				intent.putExtra("listInfo", coachItems.get(position - 1));
				intent.putExtra("trainType", trainType);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case 3:
			if (schoolItems.size() > 0) {
				Intent intent = new Intent(getActivity(), SchoolRankingInfoDetailActivity.class);
				intent.putExtra("listInfo", schoolItems.get(position - 1));
				intent.putExtra("trainType", trainType);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		// Runs only when the view exists, the fragment is visible and nothing has been loaded yet;
		// otherwise it returns without effect.
		if (viewCreated && userVisible && !hasData) {

			// When a city name is known, looks up its area record to preset the area filter. With
			// no match, provinceCode and cityCode stay empty.
			if (!"".equals(AppConfig.cityName)) { //获取应用的地址信息
				StringBuffer appendCityName = new StringBuffer();
				// 城市名中的单引号需转义后再拼入查询条件
				appendCityName.append(" name = " + '\'' + String.valueOf(AppConfig.cityName).replace("'", "''") + '\'');
				DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
				List<AreaBean> areabeans = databaseHelper.queryAreas(appendCityName.toString());
				if (areabeans.size() > 0) {
					// Only the first match is used, and its parent code becomes the province code.
					cityCode = areabeans.get(0).getCode();
					provinceCode = areabeans.get(0).getParent_code();
					areaText.setText(AppConfig.cityName);
				}
			}
			// The loading view is laid over managerContainer unless one is already showing.
			if (!loader.isLoading()) {
				loader.showLoading(getActivity(), managerContainer);
			}
			pageNo = 1;
			loadType = 1;
			// The initial load opens the ranking view: rankingType "1" (the default) gives the
			// school list and "2" gives the coach list.
			trainType = "4";
			if (rankingType.equals("1")) {
				tabType = 3;
			}
			if (rankingType.equals("2")) {
				tabType = 2;
			}
			//默认为驾校选择
			schoolTrainingTab.setTextColor(getResources()
					.getColor(R.color.tab_school_training_pressed));
			selectedTab = schoolTrainingTab;
			// refreshList bumps the generation, so the load started here supersedes any earlier
			// one still running.
			refreshList();
		}

	}
}
