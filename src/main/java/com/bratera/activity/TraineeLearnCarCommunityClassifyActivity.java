/*
 * Shows a paged, pull-to-refresh list of community topics, chosen by the caller's groupId extra:
 * "" for all groups, "-1" for the user's driving school, or a numeric group id. initData decodes
 * that extra into groupId or schoolId, and LoadClassifyTopicsTask uses it to choose between two
 * web service calls, each fetching ten topics per page. Pull gestures, retry and a RESULT_OK
 * return set pageIndex and refreshType before starting the task. onPostExecute parses the JSON
 * reply, replaces (type 1) or extends (type 2) allTopics, and advances pageIndex only on a
 * non-empty page; onItemClick maps row positions onto allTopics.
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

public class TraineeLearnCarCommunityClassifyActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		StatusViewHelper.OnRetryListener,
		PullToRefreshBase.OnRefreshListener {
	TextView addTopicButton;

	// 获取刷新的分类类型 1:下拉刷新 2:上拉刷新
	private int refreshType;
	PullToRefreshListView refreshListView;
	private ListView listView;
	private TopicAdapter3 adapter;
	/**
	 * Holds only the latest parsed page, cleared before each fill and handed to the adapter.
	 */
	private List<CJsonTopicInfo> pageTopics = new ArrayList<>();
	/**
	 * Every topic loaded since the last replace, in list order, used by onItemClick to look up a
	 * tapped row.
	 */
	private List<CJsonTopicInfo> allTopics = new ArrayList<>();
	/**
	 * Next page to request, counting from 1; an empty reply does not advance it.
	 */
	private int pageIndex = 1;
	/**
	 * Filled only when groupId is "-1", from the stored "schoolId" ("" if none is stored).
	 */
	private String schoolId = "";
	/**
	 * Null for the all-groups list, and also left null for "-1", where schoolId is used instead.
	 */
	private Long groupId;

	// 最外层的总布局,用来显示点击即可加载数据
	private RelativeLayout recordLiveLayout;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_learn_car_community_class_layout);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		// The caller's titleName extra, which onClick also sends as the group name for a new
		// topic.
		setTitleText(getIntent().getStringExtra("titleName"));

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new TopicAdapter3(this);

		addTopicButton = (TextView) findViewById(R.id.add_learn_live_tv);

		recordLiveLayout = (RelativeLayout) findViewById(R.id.record_live_fl);

		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_live_list_pulltofresh);
		listView = refreshListView.getRefreshableView();

		View head = inflater.inflate(R.layout.activity_record_head_view,
				listView, false);
		ListViewStyler.styleListView(this, listView);
		listView.addHeaderView(head);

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
			loadingHelper.showLoading(this, recordLiveLayout);
		}
		refreshType = 1;
		pageIndex = 1;

		String gId = getIntent().getStringExtra("groupId");

		// Any other value must be numeric, because Long.valueOf throws NumberFormatException
		// otherwise; a missing extra also reaches that branch.
		if ("".equals(gId)) {
			groupId = null;
		} else if ("-1".equals(gId)) {
			schoolId = sharedPrefs.getString("schoolId", "");
		} else {
			groupId = Long.valueOf(gId);
		}

		// The task reads pageIndex, refreshType, groupId and schoolId when it runs, so all of them
		// are set first.
		new LoadClassifyTopicsTask().execute(new String[0]);

	}

	/**
	 * 处理服务器返回的列表为空数据的逻辑
	 */
	private void handleEmptyResult() {
		// The delayed refresher is posted on every empty reply, from a pull-down or a pull-up.
		new Handler().postDelayed(
				new TraineeLearnCarClassifyRefresher(
						TraineeLearnCarCommunityClassifyActivity.this), 100);
		// On a replace, an empty reply clears both lists and the adapter. On a pull-up the rows
		// stay and pageIndex stays, so the next pull-up asks for the same page again.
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
		case R.id.add_learn_live_tv:
			Intent intent = new Intent(this, TraineeSendNewTopicActivity.class);

			// Without a logged-in user the new-topic screen is not opened.
			if ("".equals(getLoginUser())) {
				showLoginRequired();
				return;
			}

			// The same "1" the group query passes to queryByIdAndUser.
			intent.putExtra("type", "1");
			intent.putExtra("isexam", false);
			// The "latest" list has no group (groupId ""): the user then picks one on the new-topic screen.
			if (!"".equals(getIntent().getStringExtra("groupId"))) {
			// For "-1" this sends Integer -1 as the groupId; here the id is parsed as an Integer,
			// while initData parses it as a Long.
			intent.putExtra("groupId",
					Integer.valueOf(getIntent().getStringExtra("groupId")));

			intent.putExtra("groupname", getIntent().getStringExtra("titleName"));
			}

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
		// Page 1 with refreshType 1 makes the reply replace the list.
		pageIndex = 1;
		refreshType = 1;

		new LoadClassifyTopicsTask().execute(new String[0]);
	}

	/**
	 * 回调接口的上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageIndex already names the page after the last one loaded, so it is not changed here.
		refreshType = 2;
		new LoadClassifyTopicsTask().execute(new String[0]);
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are treated as non-topic rows, the header from initViews among them,
		// so position 2 reads allTopics.get(0).
		if (position < 2) {
			return;
		}
		// Every topic, the user's own included, opens the general detail screen with isask false,
		// started for result with code 0 so that a RESULT_OK return reloads the list.
		Intent intent = new Intent(this, TraineeTopicDetailActivity.class);
		intent.putExtra("isfap", false);
		intent.putExtra("isself", false);
		intent.putExtra("id", allTopics.get(position - 2).getID());
		intent.putExtra("headimg", allTopics.get(position - 2).getHEADIMG());
		intent.putExtra("path", allTopics.get(position - 2).getPICTURES());
		intent.putExtra("content", allTopics.get(position - 2).getCONTENT());
		intent.putExtra("city", allTopics.get(position - 2).getCITY());
		intent.putExtra("jxmc", allTopics.get(position - 2).getJXMC());
		intent.putExtra("ispoint", allTopics.get(position - 2).getISPOINT());
		intent.putExtra("name", allTopics.get(position - 2).getTI_CRUSERNAME());
		intent.putExtra("user", allTopics.get(position - 2).getTI_CRUSER());
		intent.putExtra("pointnum",
				allTopics.get(position - 2).getPOINTNUMFROM());
		intent.putExtra("groupname",
				allTopics.get(position - 2).getGROUPNAME());
		intent.putExtra("commentnum",
				allTopics.get(position - 2).getCOMMENTNUM());
		intent.putExtra("date", allTopics.get(position - 2).getTI_CRDATE());
		intent.putExtra("type", allTopics.get(position - 2).getTI_TYPE());
		intent.putExtra("isfav", allTopics.get(position - 2).getISFAV());
		intent.putExtra("istop", allTopics.get(position - 2).getISTOP());
		intent.putExtra("isEdit", false);
		intent.putExtra("isask", false);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * 网络故障点击重新加载
	 */
	@Override
	public void onRetry() {
		// Retry reloads from scratch: page 1, replace mode.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, recordLiveLayout);
		}

		refreshType = 1;
		pageIndex = 1;
		new LoadClassifyTopicsTask().execute(new String[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads; any other return keeps the list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (!loadingHelper.isLoading()) {
				loadingHelper.showLoading(this, recordLiveLayout);
			}
			refreshType = 1;
			pageIndex = 1;
			new LoadClassifyTopicsTask().execute(new String[0]);
			pageTopics.clear();
		}
	}

	// 后台分页加载话题列表
	class LoadClassifyTopicsTask extends
			BaseAsyncTask<String, Void, SoapObject> {
		final TraineeLearnCarCommunityClassifyActivity activity = TraineeLearnCarCommunityClassifyActivity.this;

		private LoadClassifyTopicsTask() {}

		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {
			// The intent extra is read again here; "-1" loads by school through getTopicByJxbh
			// with schoolId, and everything else loads by groupId, which is null for the
			// all-groups list. Both calls ask for page pageIndex at 10 per page.
			if ("-1".equals(getIntent().getStringExtra("groupId"))) {// 按驾校加载
				return WebServiceApi.queryClassCourses("getTopicByJxbh",
						schoolId, "1", 10, pageIndex);
			} else {
				return WebServiceApi.queryByIdAndUser("getTopicInfos", groupId,
						"1", sharedPrefs.getString("userName", ""), "1", 10, pageIndex,
						"");
			}
		}

		@Override
		protected void onPostExecute(SoapObject apiResponse) {
			try {

				Gson gson = new Gson();
				// A missing "return" property becomes "". Any exception in this block, such as
				// getString on a missing key, lands in the catch, which shows the retry view and
				// an error dialog.
				String string = apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty(
						"return").toString();
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);

				String code = jsonObject.getString("code");
				// The message in "body" is shown, then control falls through to the hideLoading
				// after the if chain.
				if ("1".equals(code)) {
					MessageDialog.create(
							TraineeLearnCarCommunityClassifyActivity.this,
							jsonObject.getString("body"), true).show();
				} else if ("0".equals(code)) {
					if (jsonObject.getJSONArray("body") == null) {
						MessageDialog.create(
								TraineeLearnCarCommunityClassifyActivity.this,
								"数据错误，请稍后重试", true).show();
						return;
					}

					JSONArray jsonArray = jsonObject.getJSONArray("body");
					if (jsonArray.length() == 0) {// 服务器无数据，无论下拉还是上拉加载都进行刷新处理

						handleEmptyResult();
						return;
					}

					// The cumulative list is cleared only once a non-empty page has arrived, so a
					// failed reply keeps the old rows.
					if (refreshType == 1) {
						allTopics.clear();
					}
					if (pageTopics.size() > 0) {
						pageTopics.clear();
					}

					CJsonTopicInfo dTopic = null;
					// Each element must be a JSON object, since getJSONObject throws otherwise;
					// Gson maps its text onto CJsonTopicInfo.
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
					// Two pages of 10 leave 20 entries here and pageIndex at 3; the adapter gets
					// only the new page plus refreshType.
					allTopics.addAll(pageTopics);
					pageIndex++;

					adapter.updateTopics(pageTopics, refreshType);

					loadingHelper.hideLoading();
					new Handler().postDelayed(
							new TraineeLearnCarClassifyInnerRefresher(this), 100);
					return;
				}
				// Reached after code "1" or any code other than "0": the loading state is hidden
				// and the refresher posted, just as after a loaded page.
				loadingHelper.hideLoading();
				new Handler().postDelayed(
						new TraineeLearnCarClassifyInnerRefresher(this), 100);
			} catch (Exception e) {
				// Parse and service failures end here with the retry view, which calls onRetry
				// when used.
				loadingHelper.showRetryNoData();
				MessageDialog.create(
						TraineeLearnCarCommunityClassifyActivity.this,
						"数据错误，请稍后重试", true).show();
			}
		}
	}
}
