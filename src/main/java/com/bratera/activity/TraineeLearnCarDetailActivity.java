/*
 * Shows a paged, pull-to-refresh list of topics whose category and child group come from the
 * launching intent's "type" and "childgroupId" extras, and opens a topic's detail screen when a
 * row is tapped. Each load runs a LoadTopicsTask, which calls the "getTopicInfos" web service for
 * the current page and parses the JSON reply into CJsonTopicInfo objects. The fields page,
 * refreshMode, pageTopics and topics are shared by every entry point: the first load, pull down,
 * pull up, retry, and returning from a child screen. Each entry point sets page and refreshMode
 * before it starts a task.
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
import com.bratera.adapter.TopicAdapter2;
import com.bratera.api.WebServiceApi;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.util.ListViewStyler;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeLearnCarDetailActivity extends BaseActivity
		implements
			AdapterView.OnItemClickListener,
			StatusViewHelper.OnRetryListener,
			PullToRefreshBase.OnRefreshListener {

	private ListView listView;
	private TextView addLearnRecordTv;
	// 刷新模式
	private int refreshMode;
	private RelativeLayout recordListFl;
	private TopicAdapter2 adapter;
	private View headView;
	/**
	 * Holds only the page parsed most recently; it is emptied before each parse, and the adapter
	 * receives this list rather than the full one.
	 */
	private List<CJsonTopicInfo> pageTopics = new ArrayList<CJsonTopicInfo>();
	/**
	 * Every loaded topic in display order; onItemClick indexes into it, so it must grow and reset
	 * in step with what the adapter shows.
	 */
	private List<CJsonTopicInfo> topics = new ArrayList<CJsonTopicInfo>();
	/**
	 * Next page number to request; fresh loads reset it to 1, and it is incremented only after a
	 * non-empty page has been parsed.
	 */
	private int page=1;
	PullToRefreshListView pullToRefreshListView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_learn_car_detail_layout);
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recordListFl = (RelativeLayout)findViewById(R.id.record_list_fl);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_record_list_pulltofresh);
		listView = pullToRefreshListView.getRefreshableView();
		addLearnRecordTv = (TextView)findViewById(R.id.add_learn_record_tv);
		ListViewStyler.styleListView(this, listView);
		// Only inflated here; initData attaches it with addHeaderView before setAdapter, the order
		// older ListView versions require.
		headView = inflater.inflate(R.layout.activity_record_head_view, listView, false);
	}

	@Override
	protected void bindListeners() {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		addLearnRecordTv.setOnClickListener(this);
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		adapter = new TopicAdapter2(this);
		// The list gets the SlideInAdapter wrapper, while updates go to the inner TopicAdapter2
		// through the adapter field.
		SlideInAdapter slideInAdapter = new SlideInAdapter(adapter);
		slideInAdapter.setAbsListView(listView);
		listView.addHeaderView(headView);
		listView.setAdapter(slideInAdapter);
		// First load is a fresh load (mode 1) of page 1, the field's initial value.
		refreshMode = 1;
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(TraineeLearnCarDetailActivity.this, recordListFl);
		}
		new LoadTopicsTask().execute();
		
	}

	/**
	 * Handles an empty page: it posts the detail refresher after 100 ms and hides the loading
	 * view.
	 */
	private void finishRefresh(){
		new Handler().postDelayed(new TraineeLearnCarDetailRefresher(this),100);
		// Only a fresh load empties both lists and the adapter. An empty pull-up keeps what is
		// shown and leaves page unchanged, so the next pull-up asks for the same page again.
		if(refreshMode == 1){
			pageTopics.clear();
			topics.clear();
			adapter.updateTopics(pageTopics, refreshMode);
		}
		loadingHelper.hideLoading();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.add_learn_record_tv:
				// Started with request code 0, so a RESULT_OK return reloads the list in
				// onActivityResult.
				Intent intent = new Intent(TraineeLearnCarDetailActivity.this,TraineeSelectRecordTypeActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default :
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always restarts from page 1 and replaces the list.
		page = 1;
		// 加载最新TOPIC
		refreshMode = 1;
		new LoadTopicsTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 加载更早TOPIC
		refreshMode = 2;
		// Pull-up leaves page alone, because after each successful load it already points at the
		// next unloaded page.
		new LoadTopicsTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到问答详情
				if (position < 2) return;
				// Taps on positions 0 and 1 returned above; position p maps to topics[p-2], so
				// position 2 opens topics[0].
				Intent intent = new Intent(TraineeLearnCarDetailActivity.this, TraineeTopicDetailActivity.class);
				intent.putExtra("isfap", false);
				intent.putExtra("isself", false);
				intent.putExtra("id", topics.get(position-2).getID());
				intent.putExtra("headimg", topics.get(position-2).getHEADIMG());
				intent.putExtra("path", topics.get(position-2).getPICTURES());
				intent.putExtra("content", topics.get(position-2).getCONTENT());
				intent.putExtra("user", topics.get(position-2).getTI_CRUSER());
				intent.putExtra("city", topics.get(position-2).getCITY());
				intent.putExtra("jxmc", topics.get(position-2).getJXMC());
				intent.putExtra("ispoint", topics.get(position-2).getISPOINT());
				intent.putExtra("name", topics.get(position-2).getTI_CRUSERNAME());
				intent.putExtra("user", topics.get(position-2).getTI_CRUSER());
				intent.putExtra("pointnum", topics.get(position-2).getPOINTNUMFROM());
				intent.putExtra("groupname", topics.get(position-2).getGROUPNAME());
				intent.putExtra("commentnum", topics.get(position-2).getCOMMENTNUM());
				intent.putExtra("date", topics.get(position-2).getTI_CRDATE());
				intent.putExtra("type", topics.get(position-2).getTI_TYPE());
				intent.putExtra("isfav", topics.get(position-2).getISFAV());
				intent.putExtra("istop", topics.get(position-2).getISTOP());
				intent.putExtra("isEdit", false);
				intent.putExtra("isask", false);
				// Same request code 0 as the add button, so a RESULT_OK from the detail screen
				// also triggers a fresh reload.
				startActivityForResult(intent,0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onRetry() {
		// Retry restarts a fresh load from page 1 and shows the loading view unless it is already
		// showing.
		page = 1;
		refreshMode = 1;
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(TraineeLearnCarDetailActivity.this, recordListFl);
		}
		// 加载最新的TOPIC
		new LoadTopicsTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads; a cancelled child screen leaves the list as
		// it is.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			page = 1;
			refreshMode = 1;
			if (!loadingHelper.isLoading()) {
				loadingHelper.showLoading(TraineeLearnCarDetailActivity.this, recordListFl);
			}
			
			new LoadTopicsTask().execute();
			pageTopics.clear();
		}
	}

	/**
	 * One instance per load; it reads page and refreshMode from the activity, so they must be set
	 * before execute.
	 */
	class LoadTopicsTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject>{
		final TraineeLearnCarDetailActivity activity = TraineeLearnCarDetailActivity.this;
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
			// Ignores params and reads page, the intent extras and the stored userName (default
			// "") when the request runs.
			return WebServiceApi.queryByIdAndUser("getTopicInfos", null,
					getIntent().getStringExtra("type"),
					sharedPrefs.getString("userName", ""), "1", 10, page,getIntent().getStringExtra("childgroupId"));
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// A null "return" property becomes "", which org.json rejects with a
				// JSONException; that, like a null result, ends in the catch block.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.getProperty("return")==null ? "" : result
						.getProperty("return").toString());
				String code = jsonObject.getString("code");
				// Code "1" means the body is a message string, shown in a dialog instead of a
				// list.
				if ("1".equals(code)) {
					MessageDialog.create(TraineeLearnCarDetailActivity.this, jsonObject.getString("body"), true)
							.show();
					loadingHelper.hideLoading();
					new Handler().postDelayed(new TraineeLearnCarDetailRefresher(TraineeLearnCarDetailActivity.this), 100);
				} else if ("0".equals(code)) {
					// org.json's getJSONArray throws when "body" is missing or not an array, so
					// such replies reach the catch block.
					if(jsonObject.getJSONArray("body")==null){
						MessageDialog.create(TraineeLearnCarDetailActivity.this,"数据错误，请稍后重试",true).show();
					}else{
						JSONArray recods = jsonObject.getJSONArray("body");
						// An empty array ends the paging through finishRefresh without touching
						// page.
						if (recods.length() != 0) {
							// Mode 1 drops the old topics; mode 2 keeps them and appends this page
							// after them.
							if(refreshMode == 1){
								topics.clear();
							}
							if(pageTopics.size() > 0){
								pageTopics.clear();
							}
							for (int i = 0; i < recods.length(); i++) {
								JSONObject recodObject = recods.getJSONObject(i);
								CJsonTopicInfo cJsonRecordTypeInfo = gson.fromJson(NBSJSONObjectInstrumentation.toString(recodObject),CJsonTopicInfo.class);
								pageTopics.add(cJsonRecordTypeInfo);
							}
							// Example: a fresh load of page 1 returns 10 items, so topics holds 10
							// and page becomes 2; a pull-up then fetches page 2 and appends it.
							topics.addAll(pageTopics);
							page++;
							// The adapter receives only the new page plus the mode.
							adapter.updateTopics(pageTopics, refreshMode);
							loadingHelper.hideLoading();
							new Handler().postDelayed(new TraineeLearnCarDetailInnerRefresher(this),100);
						}else{
							finishRefresh();
							return;
						}
					}
				} 
			} catch (Exception e) {
				// Any parse or null failure shows the retry state, whose onRetry starts a fresh
				// load from page 1.
				loadingHelper.showRetryNoData();
				new Handler().postDelayed(new TraineeLearnCarDetailRefresher(TraineeLearnCarDetailActivity.this), 100);
				MessageDialog.create(TraineeLearnCarDetailActivity.this,"数据错误，请稍后重试",true).show();
			}
		}
	}
}
