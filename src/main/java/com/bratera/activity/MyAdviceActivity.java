/*
 * Shows the current user's suggestions and the replies to them in a pull-to-refresh list. initData
 * builds the adapter, covers the container with a loading view, and starts LoadAdviceTask. The
 * task calls the "getMySuggestReply" web service with the stored user name and parses the JSON in
 * the response's "return" property. Code "1" shows the server's message. Code "0" with a non-empty
 * body array replaces adviceList and pushes it into the adapter. onRetry, called from the status
 * view helper, repeats the same load.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.AdviceAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonAdviceBean;
import com.bratera.network.SharedPrefs;
import com.bratera.t.StatusViewHelper;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class MyAdviceActivity extends BaseActivity implements StatusViewHelper.OnRetryListener{

	private FrameLayout container;
	
	PullToRefreshListView pullToRefresh ;
	
	private ListView listView ;
	
	private AdviceAdapter adapter;
	/**
	 * Reused across loads; it is cleared before each refill, so a reload replaces the rows instead
	 * of appending to them.
	 */
	private List<CJsonAdviceBean> adviceList = new ArrayList<CJsonAdviceBean>();
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myadvice_layout);
	}
	
	@Override
	protected void initViews() {
		container = (FrameLayout)this.findViewById(R.id.advice_my_fl);
		pullToRefresh = (PullToRefreshListView)this.findViewById(R.id.plv_dlg_advice_my_pulltofresh);
		listView = pullToRefresh.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setVerticalScrollBarEnabled(false);
		
	}

	@Override
	protected void bindListeners() {
		// Makes the helper's retry action call onRetry below.
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		// Must be assigned before the task starts, since doInBackground reads the user name from
		// it.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		
		adapter = new AdviceAdapter(this, sharedPrefs);
		listView.setAdapter(adapter);
		
		loadingHelper.showLoading(this, container);
		
		new LoadAdviceTask().execute(new String[0]);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		default:
			break;

		}
	}

	private void finishRefreshDelayed() {
		// Hides the loading view at once and posts AdviceRefreshTask to run 100 ms later on this
		// thread's looper.
		new Handler().postDelayed(new AdviceRefreshTask(this), 100);
		loadingHelper.hideLoading();
	}

	@Override
	public void onRetry() {
		loadingHelper.showLoading(this, container);
		new LoadAdviceTask().execute(new String[0]);
	}

	class LoadAdviceTask extends BaseAsyncTask<String, Void, SoapObject>{
		final MyAdviceActivity activity = MyAdviceActivity.this;
		private LoadAdviceTask() {
		}

		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {
			// Sends an empty user name when none is stored.
			return WebServiceApi.queryByIdCardOnly("getMySuggestReply", sharedPrefs.getString("userName", ""));
		}
		
		@Override
		protected void onPostExecute(SoapObject response) {
			dismissProgress();
			String code = "";
			try {
				Gson gson=new Gson();
				// A missing "return" property yields an empty string, which JSONObject cannot
				// parse; the thrown exception lands in the catch below and shows the error dialog.
				JSONObject json = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ?"":response.getProperty("return").toString());
				// A code other than "0" or "1" matches neither branch, so the loading view stays
				// up and no dialog appears.
				code = json.getString("code");
				//返回的状态是1时弹出服务器返回的提示信息
				if("1".equals(code)){
					MessageDialog.create(MyAdviceActivity.this, json.getString("body"), true).show();
					loadingHelper.hideLoading();
					new Handler().postDelayed(new AdviceInnerRefreshTaskA(this), 100);
				}else if("0".equals(code)){
					if(json.getJSONArray("body") == null){
						MessageDialog.create(MyAdviceActivity.this, "\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", true).show();
					}else{
						//取得数据
						JSONArray array = json.getJSONArray("body");
						// An empty array leaves any rows from an earlier load on screen and only
						// ends the refresh.
						if(array.length() == 0){
							finishRefreshDelayed();
						}else{
							if(adviceList.size() > 0){
								adviceList.clear();
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								// Each array element is turned back into a JSON string and mapped
								// by Gson onto CJsonAdviceBean fields.
								CJsonAdviceBean bean = gson.fromJson(
										jsonObject instanceof JSONObject?
												NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject):jsonObject.toString(), CJsonAdviceBean.class);
								adviceList.add(bean);
							}
							
							loadingHelper.hideLoading();
							adapter.updateAdvices(adviceList);
							
							// Same 100 ms delayed refresh as the other branches, posted after the
							// adapter has the new list.
							new Handler().postDelayed(new AdviceInnerRefreshTaskB(this), 100);
							return;
						}
					}
				}
			} catch (Exception e) {
				// Any parse or mapping failure hides the loading view and shows the generic error
				// dialog instead of crashing.
				loadingHelper.hideLoading();
				MessageDialog.create(MyAdviceActivity.this, "\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", true).show();
			}
		}
	}
}
