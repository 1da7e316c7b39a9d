/*
 * Shows a paged list of plans for one of seven time slots, fetched ten rows at a time from a SOAP
 * web service. The slots sit in a horizontal strip, and selectedIndex picks which slot's label
 * goes into the query. The first load, pull-down, retry and a return from the detail screen all
 * reset page and loadMode to 1 before calling loadPlans; pull-up only sets loadMode to 2.
 * LoadPlanTask reads selectedIndex and page, parses the JSON reply into planInfos, advances page
 * and hands the list to planAdapter. resetLoadState settles the loading view when a reply carries
 * an error or no rows, and tapping a row opens the detail screen with that plan's id.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.ReserveAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.JsonPlanInfo;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.horizonscrollview.CenterLockHorizontalScrollview;
import com.bratera.widget.horizonscrollview.HorizonScrollAdapter;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教练安排
 */
public class TraineeMyCoachPlanOldActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener {
	private ListView listView;
	PullToRefreshListView pullRefreshList;
	/**
	 * Next page number to request. It is reset to 1 for a fresh load and raised after each reply
	 * that has rows, so a pull-up after the first page asks for page 2.
	 */
	int page = 1;
	FrameLayout reserveFrame;
	/**
	 * Seven slots built in initData. Index 0 is centred first, and the entry at selectedIndex
	 * supplies the label sent with every plan query.
	 */
	private LinkedList<TimeSlot> timeSlots = new LinkedList<TraineeMyCoachPlanOldActivity.TimeSlot>();
	CenterLockHorizontalScrollview centerScrollView;
	private HorizonScrollAdapter timeSlotAdapter;
	int selectedIndex = 0;
	ViewGroup centerHorizonParent;
	View.OnClickListener timeTabClickListener = new OldCoachPlanTabClickListener(this);
	// 1: refresh from the first page, 2: load more
	int loadMode;
	/**
	 * Holds only the rows of the most recent reply that had rows, because LoadPlanTask clears it
	 * before adding; onItemClick indexes into it.
	 */
	private List<JsonPlanInfo> planInfos = new ArrayList<JsonPlanInfo>();
	private ReserveAdapter planAdapter;
	/**
	 * Used both as the request code and as the result code the detail screen must return for
	 * onActivityResult to reload.
	 */
	public static int REQUEST_CODE = 100;

	/**
	 * Pairs a display label with a value for one entry of the horizontal time strip; the plan
	 * query reads only the label.
	 */
	public class TimeSlot {
		String label;
		String value;

		public TimeSlot(String label, String value) {
			this.label = label;
			this.value = value;
		}

		/**
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_my_plan_layout);
	}

	@Override
	protected void initViews() {
		centerScrollView = (CenterLockHorizontalScrollview) this.findViewById(R.id.centerscrollView);
		reserveFrame = (FrameLayout) this.findViewById(R.id.trainee_myreserve_fl);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_myreserve_pulltofresh);
		listView = pullRefreshList.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	@Override
	protected void bindListeners() {
		pullRefreshList.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		this.initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		// Slot 0 uses the no-argument helpers. The next six pair label arguments 6 down to 1 with
		// value arguments 1 up to 6, so the list ends with label(1) and value(6).
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(), NetworkUtils.getSlotValue()));
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(6), NetworkUtils.getSlotValue(1)));
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(5), NetworkUtils.getSlotValue(2)));
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(4), NetworkUtils.getSlotValue(3)));
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(3), NetworkUtils.getSlotValue(4)));
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(2), NetworkUtils.getSlotValue(5)));
		timeSlots.add(new TimeSlot(NetworkUtils.getSlotLabel(1), NetworkUtils.getSlotValue(6)));
		timeSlotAdapter = new HorizonScrollAdapter(this, R.layout.reserve_time_list_item, timeSlots);
		centerScrollView.setAdapter(this, timeSlotAdapter);
		// Centres and colours the tab at selectedIndex, 0 at start, so the highlighted tab matches
		// the slot queried below.
		centerScrollView.setCenter(selectedIndex);
		centerScrollView.setColor(selectedIndex);
		planAdapter = new ReserveAdapter(this, 1);
		com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter slideInLeftAdapter = new SlideInAdapter(planAdapter);
		slideInLeftAdapter.setAbsListView(listView);
		listView.setAdapter(slideInLeftAdapter);
		// The loading view is shown before the first request because resetLoadState acts only
		// while it is loading, replacing it with the retry view on an empty or failed reply.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, reserveFrame);
		}
		page = 1;
		loadMode = 1;
		loadPlans();
		centerHorizonParent = centerScrollView.getCenterHorizonParent();
		loadingHelper.setListener(this);
		// Click handling is attached only to the children present in the strip's parent at this
		// point, after the adapter has been set.
		for (int i = 0; i < centerHorizonParent.getChildCount(); i++) {
			centerHorizonParent.getChildAt(i).setOnClickListener(timeTabClickListener);
		}
	}

	/**
	 * Runs the plan query off the UI thread and handles the JSON reply in onPostExecute. A code
	 * other than "0" or "1" leaves planInfos and the adapter untouched.
	 */
	class LoadPlanTask extends BaseAsyncTask<Void, Void, org.ksoap2.serialization.SoapObject> {
		final TraineeMyCoachPlanOldActivity activity = TraineeMyCoachPlanOldActivity.this;

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(Void... params) throws Exception {
			// Reads selectedIndex and page when the task runs and asks for 10 rows of that page.
			// The stored key defaults to an empty string when absent.
			return WebServiceApi.queryTaskByTime("getPlanInfos", timeSlots.get(selectedIndex).getLabel(),
					sharedPrefs.getString("sjjlbh", ""), "1", 10, page);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
			if (getProgressDialog() != null)
				getProgressDialog().dismiss();
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? ""
						: result.getProperty("return").toString());
				String code = jsonObject.getString("code");
				// Code "1" shows the server's body text as a message; code "0" carries the array
				// of plans.
				if ("1".equals(code)) {
					// 请求错误
					if (jsonObject.getString("body") == null) {
						MessageDialog.create(TraineeMyCoachPlanOldActivity.this, "数据错误, 请稍后重试", true).show();
					} else {
						MessageDialog.create(TraineeMyCoachPlanOldActivity.this, jsonObject.getString("body"), true)
								.show();
					}
					resetLoadState();
				} else if ("0".equals(code)) {
					// 请求成功
					if (jsonObject.getJSONArray("body") == null) {
						MessageDialog.create(TraineeMyCoachPlanOldActivity.this, "数据错误，请稍后重试", true).show();
					} else {
						JSONArray array = jsonObject.getJSONArray("body");
						// An empty page adds nothing; resetLoadState decides whether to show the
						// retry view or keep the rows already shown.
						if (array.length() == 0) {
							resetLoadState();
						} else {
							if (planInfos.size() > 0) {
								planInfos.clear();
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject mJobject = array.getJSONObject(i);
								JsonPlanInfo item = gson
										.fromJson((NBSJSONObjectInstrumentation.toString(mJobject)), JsonPlanInfo.class);
								planInfos.add(item);
							}
							// page advances only after a page with rows, so repeated pull-ups past
							// the last page keep requesting the same page number.
							page++;
							planAdapter.updateList(planInfos, loadMode);
							loadingHelper.hideLoading();
							// Ending the pull indicator and scrolling to the top wait 100 ms,
							// after the adapter has received the new list.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									pullRefreshList.onRefreshComplete();
									listView.setSelection(0);
								}
							}, 100);
						}

					}
				}
			} catch (Exception e) {
				// 出错
				loadingHelper.showRetryNoData();
				MessageDialog.create(TraineeMyCoachPlanOldActivity.this, "数据错误，请稍后重试", true).show();
				e.printStackTrace();
			}
		}

	}

	final void loadPlans() {
		new LoadPlanTask().execute();
	}

	/**
	 * Finishes the pull indicator after 100 ms. Only while the loading view is showing does it
	 * pick that view's next state: a fresh load (loadMode 1) clears the list and offers retry, and
	 * a load-more shows retry only when no rows exist, otherwise hiding the loading view.
	 */
	private void resetLoadState() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pullRefreshList.onRefreshComplete();
			}
		}, 100);

		if (loadingHelper.isLoading()) {
			if (loadMode == 1) {
				planInfos.clear();
				loadingHelper.showRetryNoData();
			} else {
				if (planInfos.size() == 0) {
					loadingHelper.showRetryNoData();
					planAdapter.updateList(planInfos, loadMode);
				} else {
					loadingHelper.hideLoading();
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts from page 1 with loadMode 1.
		page = 1;
		loadMode = 1;
		loadPlans();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up keeps page, which LoadPlanTask already advanced past the last page shown, and
		// passes loadMode 2 to the adapter with the reply.
		loadMode = 2;
		loadPlans();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent2 = new Intent(this, TraineeSendNewAppointmentActivity.class);
		// The list position is shifted down by one before indexing planInfos, so row position 1
		// opens the first plan.
		intent2.putExtra("id", planInfos.get(position - 1).getId());
		startActivityForResult(intent2, REQUEST_CODE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 only when the detail screen finishes with result code 100; any other
		// result leaves the list as it is.
		if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
			if (!loadingHelper.isLoading()) {
				loadingHelper.showLoading(this, reserveFrame);
			}
			page = 1;
			loadMode = 1;
			loadPlans();
		}
	}

	@Override
	public void onRetry() {
		// Retry from the error view repeats the initial load: loading view, page 1, loadMode 1.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, reserveFrame);
		}
		page = 1;
		loadMode = 1;
		loadPlans();
	}

}
