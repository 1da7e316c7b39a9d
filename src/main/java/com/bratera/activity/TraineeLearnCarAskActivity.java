/*
 * Shows a paged, pull-to-refresh list of question topics, and opens the new-topic screen or a
 * detail screen from it. initData, onRetry, the two pull gestures and a RESULT_OK return from a
 * launched screen all set pageIndex and refreshType, then start LoadTopicsTask. That task fetches
 * ten topics per page in the background and, in onPostExecute, parses the JSON reply into
 * pageTopics and allTopics. A refreshType of 1 replaces the list and 2 appends to it, and
 * pageIndex advances only after a non-empty page arrives. The adapter is fed one page at a time,
 * while allTopics keeps the running list that onItemClick indexes into.
 */
package com.bratera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.TopicAdapter3;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.util.ListViewStyler;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.bratera.t.StatusViewHelper;
import com.bratera.g.BaseAsyncTask;
import org.ksoap2.serialization.SoapObject;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeLearnCarAskActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		StatusViewHelper.OnRetryListener,
		PullToRefreshBase.OnRefreshListener {
	TextView addTopicButton;
	/**
	 * 1 means restart at the first page and replace the list (initial load, pull-down, retry,
	 * RESULT_OK return). 2 means fetch the next page and append it (pull-up).
	 */
	private int refreshType;
	PullToRefreshListView refreshListView;
	private ListView listView;
	private TopicAdapter3 adapter;
	/**
	 * Holds only the most recently parsed page; it is cleared before each fill and then handed to
	 * the adapter.
	 */
	private List<CJsonTopicInfo> pageTopics = new ArrayList<>();
	/**
	 * Every topic loaded since the last replace, in list order; onItemClick turns a row position
	 * into an index here.
	 */
	private List<CJsonTopicInfo> allTopics = new ArrayList<>();
	/**
	 * Next page to request, counting from 1: after pages 1 and 2 have loaded it is 3, and an empty
	 * reply leaves it unchanged.
	 */
	private int pageIndex = 1;

	// 最外层的总布局,用来显示点击即可加载数据
	private RelativeLayout recordAskLayout;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_learn_car_ask_layout);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText("学车问答");

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new TopicAdapter3(this);

		addTopicButton = (TextView) findViewById(R.id.add_learn_ask_tv);

		recordAskLayout = (RelativeLayout) findViewById(R.id.record_ask_fl);

		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_ask_list_pulltofresh);
		listView = refreshListView.getRefreshableView();

		// Inflated with the list as parent but not attached, so the header gets the list's layout
		// params when addHeaderView adds it.
		View head = inflater.inflate(R.layout.activity_record_head_view,
				listView, false);
		ListViewStyler.styleListView(this, listView);
		listView.addHeaderView(head);

		// The list talks only to this wrapper around the topic adapter, so row data changes go
		// through adapter.updateTopics.
		SlideInAdapter slideInAdapter = new SlideInAdapter(adapter);
		slideInAdapter.setAbsListView(listView);
		listView.setAdapter(slideInAdapter);
	}

	@Override
	protected void bindListeners() {
		addTopicButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, recordAskLayout);
		}
		refreshType = 1;
		pageIndex = 1;

		// LoadTopicsTask reads pageIndex and refreshType when it runs, so both are set before
		// execute.
		new LoadTopicsTask().execute(new String[0]);

	}

	/**
	 * 处理服务器返回的列表为空数据的逻辑
	 */
	private void handleEmptyResult() {
		// The delayed refresher is posted on every empty reply, whether it came from a pull-down
		// or a pull-up.
		new Handler().postDelayed(
				new TraineeLearnCarAskRefresher(
						TraineeLearnCarAskActivity.this), 100);
		// On a replace, an empty reply empties both lists and the adapter. On a pull-up the shown
		// rows stay and pageIndex is not advanced, so the next pull-up asks for the same page
		// again.
		if (refreshType == 1) {
			pageTopics.clear();
			allTopics.clear();
			adapter.updateTopics(pageTopics, refreshType);
		}
		loadingHelper.hideLoading();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_learn_ask_tv:
			Intent intent = new Intent(this, TraineeSendNewTopicActivity.class);

			// Without a logged-in user the new-topic screen is not opened.
			if ("".equals(getLoginUser())) {
				showLoginRequired();
				return;
			}

			intent.putExtra("id", 0);
			// The same "4" the list query passes to queryByIdAndUser, sent along with id 0 and an
			// empty name.
			intent.putExtra("type", "4");
			intent.putExtra("name", "");
			intent.putExtra("isexam", false);

			// Request code 0 lets a RESULT_OK return reload the list in onActivityResult.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * 回调接口的下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to page 1 makes the reply replace the list instead of appending to it.
		pageIndex = 1;
		refreshType = 1;

		new LoadTopicsTask().execute(new String[0]);
	}

	/**
	 * 回调接口的上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageIndex is left alone because it already points at the page after the last one loaded,
		// e.g. 3 after two pages.
		refreshType = 2;
		new LoadTopicsTask().execute(new String[0]);
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The code treats positions 0 and 1 as non-topic rows, the header from initViews among
		// them, so a tap on position 5 reads allTopics.get(3).
		if (position < 2) {
			return;
		}
		// Topics whose creator differs from the stored userName open the general topic detail
		// screen; the user's own questions open TraineeAskQuestionDetailActivity. A missing stored
		// name reads as "" and so never matches a non-empty creator.
		if (!sharedPrefs.getString("userName", "").equals(
				allTopics.get(position - 2).getTI_CRUSER())) {
			Intent intent = new Intent(this, TraineeTopicDetailActivity.class);
			intent.putExtra("isfap", false);
			intent.putExtra("isself", false);
			intent.putExtra("id", allTopics.get(position - 2).getID());
			intent.putExtra("headimg", allTopics.get(position - 2)
					.getHEADIMG());
			intent.putExtra("path", allTopics.get(position - 2).getPICTURES());
			intent.putExtra("content", allTopics.get(position - 2).getCONTENT());
			intent.putExtra("city", allTopics.get(position - 2).getCITY());
			intent.putExtra("jxmc", allTopics.get(position - 2).getJXMC());
			intent.putExtra("ispoint", allTopics.get(position - 2).getISPOINT());
			intent.putExtra("name", allTopics.get(position - 2)
					.getTI_CRUSERNAME());
			intent.putExtra("user", allTopics.get(position - 2).getTI_CRUSER());
			intent.putExtra("pointnum", allTopics.get(position - 2)
					.getPOINTNUMFROM());
			intent.putExtra("groupname", allTopics.get(position - 2)
					.getGROUPNAME());
			intent.putExtra("commentnum", allTopics.get(position - 2)
					.getCOMMENTNUM());
			intent.putExtra("date", allTopics.get(position - 2).getTI_CRDATE());
			intent.putExtra("type", allTopics.get(position - 2).getTI_TYPE());
			intent.putExtra("isfinish",
					allTopics.get(position - 2).getTI_IS_FINISH());
			intent.putExtra("isfav", allTopics.get(position - 2).getISFAV());
			intent.putExtra("istop", allTopics.get(position - 2).getISTOP());
			intent.putExtra("isask", true);
			intent.putExtra("isEdit", false);
			// Started for result with code 0, so a RESULT_OK return reloads the list.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {// 学车问答的自己的问题转到问题详情，转到回答页面
			Intent intent = new Intent(this,
					TraineeAskQuestionDetailActivity.class);
			intent.putExtra("id", allTopics.get(position - 2).getID());
			intent.putExtra("headimg", allTopics.get(position - 2)
					.getHEADIMG());
			intent.putExtra("path", allTopics.get(position - 2).getPICTURES());
			intent.putExtra("content", allTopics.get(position - 2).getCONTENT());
			intent.putExtra("city", allTopics.get(position - 2).getCITY());
			intent.putExtra("jxmc", allTopics.get(position - 2).getJXMC());
			intent.putExtra("ispoint", allTopics.get(position - 2).getISPOINT());
			intent.putExtra("name", allTopics.get(position - 2)
					.getTI_CRUSERNAME());
			intent.putExtra("user", allTopics.get(position - 2).getTI_CRUSER());
			intent.putExtra("pointnum", allTopics.get(position - 2)
					.getPOINTNUMFROM());
			intent.putExtra("groupname", allTopics.get(position - 2)
					.getGROUPNAME());
			intent.putExtra("commentnum", allTopics.get(position - 2)
					.getCOMMENTNUM());
			intent.putExtra("date", allTopics.get(position - 2).getTI_CRDATE());
			intent.putExtra("type", allTopics.get(position - 2).getTI_TYPE());
			intent.putExtra("isfinish",
					allTopics.get(position - 2).getTI_IS_FINISH());
			intent.putExtra("isask", true);
			intent.putExtra("isEdit", false);
			// Started without a result, so coming back from the own-question screen does not
			// reload; isfav and istop are not sent on this path.
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

	/**
	 * 网络故障点击重新加载
	 */
	@Override
	public void onRetry() {
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, recordAskLayout);
		}

		refreshType = 1;
		pageIndex = 1;
		new LoadTopicsTask().execute(new String[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads; any other return leaves the list as it is.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (!loadingHelper.isLoading()) {
				loadingHelper.showLoading(this, recordAskLayout);
			}
			refreshType = 1;
			pageIndex = 1;
			new LoadTopicsTask().execute(new String[0]);
			// pageTopics is also cleared inside onPostExecute before each fill.
			pageTopics.clear();
		}
	}

	// 后台分页加载话题列表
	class LoadTopicsTask extends BaseAsyncTask<String, Void, SoapObject> {
		final TraineeLearnCarAskActivity activity = TraineeLearnCarAskActivity.this;

		private LoadTopicsTask() {}

		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {
			// Asks for 10 topics of page pageIndex for the stored userName ("" if none), reading
			// pageIndex at the moment the background work runs.
			return WebServiceApi.queryByIdAndUser("getTopicInfos", null, "4",
					sharedPrefs.getString("userName", ""), "1", 10, pageIndex, "");
		}

		@Override
		protected void onPostExecute(SoapObject apiResponse) {
			try {

				Gson gson = new Gson();
				// A missing "return" property becomes "". Any exception in this block, such as
				// getString on a missing "code" key, lands in the catch, which shows the retry
				// view and an error dialog.
				String string = apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty(
						"return").toString();
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);

				String code = jsonObject.getString("code");
				// Code "1" carries a message in "body", which is shown in a dialog; code "0"
				// carries the topic array.
				if ("1".equals(code)) {
					MessageDialog.create(TraineeLearnCarAskActivity.this,
							jsonObject.getString("body"), true).show();
					loadingHelper.hideLoading();
					new Handler().postDelayed(
							new TraineeLearnCarAskInnerRefresher(this), 100);
				} else if ("0".equals(code)) {
					if (jsonObject.getJSONArray("body") == null) {
						MessageDialog.create(TraineeLearnCarAskActivity.this,
								"数据错误，请稍后重试", true).show();
						return;
					}

					JSONArray jsonArray = jsonObject.getJSONArray("body");
					if (jsonArray.length() == 0) {// 服务器无数据，无论下拉还是上拉加载都进行刷新处理

						handleEmptyResult();
						return;
					}

					// The cumulative list is cleared only here, after a non-empty page has
					// arrived, so a failed reply keeps the old rows.
					if (refreshType == 1) {
						allTopics.clear();
					}
					if (pageTopics.size() > 0) {
						pageTopics.clear();
					}

					CJsonTopicInfo dTopic = null;
					// Each element must be a JSON object, since getJSONObject throws otherwise; it
					// is serialized again and mapped by Gson onto CJsonTopicInfo.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						if (obj instanceof JSONObject) {
							dTopic = gson
									.fromJson(NBSJSONObjectInstrumentation.toString((JSONObject) obj),
											CJsonTopicInfo.class);
						} else {
							dTopic = gson
									.fromJson(obj.toString(),
											CJsonTopicInfo.class);
						}
						pageTopics.add(dTopic);
					}
					// allTopics tracks what the list shows: two pages of 10 give 20 entries, and
					// pageIndex then becomes 3.
					allTopics.addAll(pageTopics);
					pageIndex++;

					// Only the new page is passed, together with the same refreshType that decided
					// whether allTopics was cleared.
					adapter.updateTopics(pageTopics, refreshType);

					loadingHelper.hideLoading();
					// As on the code "1" path, the refresher is posted 100 ms after the loading
					// state is hidden.
					new Handler().postDelayed(
							new TraineeLearnCarAskInnerRefresher(this), 100);
					return;
				}
			} catch (Exception e) {
				loadingHelper.showRetryNoData();
				MessageDialog.create(TraineeLearnCarAskActivity.this, "数据错误，请稍后重试",
						true).show();
			}
		}
	}

}
