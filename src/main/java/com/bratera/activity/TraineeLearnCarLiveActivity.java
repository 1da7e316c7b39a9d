/*
 * Lists live-feed topics (category "3", no child group) with pull-to-refresh paging, and opens a
 * topic's detail screen when a row is tapped. The add button opens OptionDialog2 instead of
 * starting a screen directly. Loading follows the same cycle as the learn-car detail list. Each
 * entry point sets page and refreshMode, then runs a LoadLiveTopicsTask, whose onPostExecute fills
 * pageTopics, appends to or replaces topics, and advances page. Returning from a child screen with
 * request code 0 and RESULT_OK restarts from page 1.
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
import com.bratera.t.StatusViewHelper;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.ui.OptionDialog2;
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

public class TraineeLearnCarLiveActivity extends  BaseActivity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			StatusViewHelper.OnRetryListener,
			PullToRefreshBase.OnRefreshListener {

	TextView addLiveTv;
	private RelativeLayout recordLiveFl;
	private ListView listView;
	PullToRefreshListView liveListView;
	
	private TopicAdapter3 adapter;
	/**
	 * Only the most recent page; cleared before each parse and handed to the adapter with
	 * refreshMode.
	 */
	private List<CJsonTopicInfo> pageTopics = new ArrayList<CJsonTopicInfo>();
	/**
	 * All loaded topics in list order; onItemClick reads topics[position-2], so this list must
	 * match the adapter's rows.
	 */
	private List<CJsonTopicInfo> topics = new ArrayList<CJsonTopicInfo>();
	/**
	 * 1 replaces the list with the fetched page, 2 appends the fetched page to it.
	 */
	private int refreshMode;
	/**
	 * Page number sent with the next request; it advances only after a non-empty page.
	 */
	private int page=1;
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_learn_car_live_layout);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText("学车直播");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new TopicAdapter3(this);
		addLiveTv =(TextView) findViewById(R.id.add_learn_live_tv);
		recordLiveFl = (RelativeLayout) findViewById(R.id.record_live_fl);
		liveListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_live_list_pulltofresh);
		listView = liveListView.getRefreshableView();
		View headView = inflater.inflate(R.layout.activity_record_head_view, listView, false);
		ListViewStyler.styleListView(this, listView);
		listView.addHeaderView(headView);
		// TopicAdapter3 is wrapped, and later updates go to the inner adapter through the adapter
		// field.
		SlideInAdapter slideInAdapter = new SlideInAdapter(adapter);
		slideInAdapter.setAbsListView(listView);
		listView.setAdapter(slideInAdapter);
	}

	@Override
	protected void bindListeners() {
		addLiveTv.setOnClickListener(this);
		liveListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		// The preferences must exist before any task runs, because doInBackground reads userName
		// from them.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		if(!loadingHelper.isLoading()){
			loadingHelper.showLoading(TraineeLearnCarLiveActivity.this, recordLiveFl);
		}
		// Initial load is a fresh load of page 1.
		refreshMode = 1;
		page = 1;
		new LoadLiveTopicsTask().execute();
	}

	/**
	 * Called when the server returns an empty array; the list is cleared only for a fresh load.
	 */
	private void finishRefresh(){
		new Handler().postDelayed(new TraineeLearnCarLiveRefresher(this),100);
		// An empty pull-up keeps the shown items and page, so pulling up again repeats the same
		// page request.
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
			case R.id.add_learn_live_tv:
				// The button only opens the option dialog; what each option does is handled by the
				// listener.
				OptionDialog2.show(getSupportFragmentManager(), new TraineeLearnCarLiveTopicListener(this));
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts at page 1 and replaces the list.
		page = 1;
		refreshMode = 1;
		// 加载最新直播
		new LoadLiveTopicsTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// page is not reset, because it already holds the next unloaded page after a successful
		// load.
		refreshMode = 2;
		// 加载更多直播
		new LoadLiveTopicsTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 2) {
			return;
		}
		// 跳转到问答详情
				Intent intent = new Intent(TraineeLearnCarLiveActivity.this, TraineeTopicDetailActivity.class);
				intent.putExtra("isfap", false);
				intent.putExtra("isself", false);
				intent.putExtra("id", topics.get(position-2).getID());
				intent.putExtra("headimg", topics.get(position-2).getHEADIMG());
				intent.putExtra("path", topics.get(position-2).getPICTURES());
				intent.putExtra("content", topics.get(position-2).getCONTENT());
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
				// Request code 0, so a RESULT_OK from the detail screen reloads the list.
				startActivityForResult(intent,0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onRetry() {
		// Retry shows the loading view only if it is not already visible, then reloads from page
		// 1.
		if(!loadingHelper.isLoading()){
			loadingHelper.showLoading(TraineeLearnCarLiveActivity.this, recordLiveFl);
		}
		refreshMode = 1;
		page = 1;
		new LoadLiveTopicsTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result leaves the current list untouched.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			if(!loadingHelper.isLoading()){
				loadingHelper.showLoading(TraineeLearnCarLiveActivity.this, recordLiveFl);
			}
			refreshMode = 1;
			page = 1;
			new LoadLiveTopicsTask().execute();
			pageTopics.clear();
		}
	}

	class LoadLiveTopicsTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject>{
		final TraineeLearnCarLiveActivity activity = TraineeLearnCarLiveActivity.this;
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
			// Fixed category "3" and an empty child group; page is read when the request runs, not
			// when the task was created.
			return WebServiceApi.queryByIdAndUser("getTopicInfos", null,
					"3", sharedPrefs.getString("userName", ""),
					"1", 10, page,"");
		}

		@Override
		protected void onPostExecute(
				org.ksoap2.serialization.SoapObject result) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// A missing "return" becomes an empty string, which JSONObject rejects, sending
				// control to the catch block.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.getProperty("return")==null ? "" : result
						.getProperty("return").toString());
				String code = jsonObject.getString("code");
				// Code "1" carries a message string in body rather than a list.
				if ("1".equals(code)) {
					MessageDialog.create(TraineeLearnCarLiveActivity.this, jsonObject.getString("body"), true)
							.show();
					loadingHelper.hideLoading();
					new Handler().postDelayed(new TraineeLearnCarLiveRefresher(TraineeLearnCarLiveActivity.this), 100);
				} else if ("0".equals(code)) {
					// getJSONArray throws for a missing or non-array body, so those cases reach
					// the catch block.
					if(jsonObject.getJSONArray("body")==null){
						MessageDialog.create(TraineeLearnCarLiveActivity.this,"数据错误，请稍后重试",true).show();
					}else{
						JSONArray recods = jsonObject.getJSONArray("body");
						// An empty page goes to finishRefresh and leaves page as it is.
						if (recods.length() != 0) {
							if(refreshMode == 1){
								topics.clear();
							}
							if(pageTopics.size() > 0){
								pageTopics.clear();
							}
							for (int i = 0; i < recods.length(); i++) {
								JSONObject liveObject = recods.getJSONObject(i);
								CJsonTopicInfo cJsonTopicInfo = gson.fromJson(NBSJSONObjectInstrumentation.toString(liveObject),
										CJsonTopicInfo.class);
								pageTopics.add(cJsonTopicInfo);
							}
							// Example: after two successful pages of 10, topics holds 20 and page
							// is 3.
							topics.addAll(pageTopics);
							page++;
							// Only the fresh page is passed, with refreshMode telling the adapter
							// how to apply it.
							adapter.updateTopics(pageTopics, refreshMode);
							loadingHelper.hideLoading();
							new Handler().postDelayed(new TraineeLearnCarLiveInnerRefresher(this),100);
						}else{
							finishRefresh();
							return;
						}
					}
				} 
			} catch (Exception e) {
				// Any failure shows the retry state, whose onRetry restarts from page 1.
				loadingHelper.showRetryNoData();
				new Handler().postDelayed(new TraineeLearnCarLiveRefresher(TraineeLearnCarLiveActivity.this), 100);
				MessageDialog.create(TraineeLearnCarLiveActivity.this,"数据错误，请稍后重试",true).show();
			}
		}
	}
}
