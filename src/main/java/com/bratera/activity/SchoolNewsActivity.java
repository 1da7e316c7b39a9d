/*
 * Shows a driving school's news as a paged, pull-to-refresh list, for the school id passed in the
 * "jxid" intent extra. initData wraps NewsAdapter2 in a slide-in animation and calls
 * loadFirstPage. Pull-down and retry restart at page 1 with refreshMode 1, while pull-up keeps
 * pageNo and sets refreshMode 2. Each NewsListTask requests page pageNo, then parses the JSON in
 * the SOAP "return" property: code "1" shows the body as a message, and code "0" appends the items
 * to newsList and advances pageNo. Tapping a row opens SchoolNewsDetailActivity with that item's
 * id.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.NewsAdapter2;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.CJsonNewsBean;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class SchoolNewsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener {

	private FrameLayout contentLayout ;

	PullToRefreshListView refreshListView;

	private ListView listView;

	private NewsAdapter2 newsAdapter;
	
	/**
	 * Holds items across pages; a refreshMode 1 response with items clears it before appending,
	 * and finishLoading clears it in mode 1.
	 */
	private List<CJsonNewsBean> newsList = new ArrayList<CJsonNewsBean>();
	//用于记录当前的刷新页面(PullToRefresh 按下拉或者上拉)
	private int refreshMode ;
	
	/**
	 * Next page to request; it advances only after a non-empty page is parsed, so after two
	 * successful loads it is 3.
	 */
	private int pageNo =1;


	@Override
	protected void initLayout(Bundle bundle) {
		setContentView(R.layout.activity_school_news_layout);
	}

	@Override
	protected void initViews() {
		contentLayout = (FrameLayout) findViewById(R.id.school_news_fl);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_school_news_pulltofresh);
		listView = refreshListView.getRefreshableView();
	}

	@Override
	protected void bindListeners() {
		loadingHelper.setListener(this);
		refreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("驾校新闻");
		newsAdapter = new NewsAdapter2(SchoolNewsActivity.this);
		AnimationAdapter animationAdapter = new SlideInAdapter(newsAdapter);
		animationAdapter.setAbsListView(listView);
		listView.setAdapter(animationAdapter);
		loadFirstPage();

	}
	/**
	 * The overlay over contentLayout is shown only if it isn't already up, so a retry from the
	 * overlay doesn't stack a second one.
	 */
	private void loadFirstPage() {
		if(!loadingHelper.isLoading()){
			loadingHelper.showLoading(this,contentLayout);
		} 
		pageNo = 1;
		refreshMode = 1;
		new NewsListTask().execute();
	}
	
	class NewsListTask extends BaseAsyncTask<Void, Void, SoapObject> {
		final SchoolNewsActivity activity = SchoolNewsActivity.this;
		@Override
		protected SoapObject doInBackground(Void... params) throws Exception {
			// Passes the method name, the school id from "jxid", "1", 10 and the current pageNo to
			// the web service.
			return WebServiceApi.queryClassPage("getNewsInfoByJxbh",getIntent().getStringExtra("jxid"),"1",10,pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
			try
			{
				Gson gson = new Gson();
				// A missing "return" property becomes an empty string rather than a toString call
				// on null.
				JSONObject data  = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
				String code = data.getString("code");
				// On code "1", the body is shown as a message, the no-data view replaces a
				// still-showing overlay, and a SchoolNewsReloadTask is posted 100 ms later; codes
				// other than "1" and "0" do nothing.
				if ("1".equals(code)) {
					if (data.getString("body") == null) {
						MessageDialog
						.create(SchoolNewsActivity.this,
								"数据错误，请稍后重试", true)
						.show();
					} else {
						MessageDialog
								.create(SchoolNewsActivity.this,
										data.getString("body"), true)
								.show();
					}
					if (loadingHelper.isLoading()) {
						loadingHelper.showDefaultNoData();
					}
					new Handler().postDelayed(new SchoolNewsReloadTask(this), 100);
				} else if ("0".equals(code)) {
					if(data.getJSONArray("body") == null) {
							MessageDialog
							.create(SchoolNewsActivity.this,
									"数据错误，请稍后重试", true)
							.show();
					} else {
						JSONArray arrays = data.getJSONArray("body");
						// An empty page goes to finishLoading without advancing pageNo, so another
						// pull-up asks for the same page again.
						if(arrays.length() == 0) {
							finishLoading();
						}else {
							// A page-1 load replaces the list, so a pull-down after loading three
							// pages leaves only the fresh ten-or-fewer items rather than
							// duplicates.
							if(refreshMode == 1) {
								if(newsList.size() > 0) {
									newsList.clear();
								}
							}
							
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject item = arrays.getJSONObject(i);
							// Each item is turned back into a JSON string so Gson can map it onto
							// CJsonNewsBean.
							CJsonNewsBean  infoBean= gson.fromJson(
									!(item instanceof JSONObject) ? item
											.toString()
											: NBSJSONObjectInstrumentation.toString((JSONObject)item),
									CJsonNewsBean.class);
							newsList.add(infoBean);
							}
							// Advancing only here keeps pageNo pointing at the first page not yet
							// received.
							pageNo = pageNo + 1;
							loadingHelper.hideLoading();
							// newsList holds every page loaded so far, so the adapter takes it whole.
							newsAdapter.updateList(newsList,1);
							new Handler().postDelayed(new SchoolNewsReloadTask(this), 100);
						}
					}
			
				}
		}catch (Exception e1) {
			// Any parse error or missing key lands here: a generic error dialog, then
			// finishLoading with the current refreshMode.
			MessageDialog
			.create(SchoolNewsActivity.this,
					"数据错误，请稍后重试", true)
			.show();
			finishLoading();
			e1.printStackTrace();
		}
	}

	}
		/**
		 * Posts SchoolNewsLoadTask after 100 ms, then picks the empty-state view from refreshMode;
		 * in mode 2 with 20 items already loaded, the overlay is hidden and those 20 go back to
		 * the adapter.
		 */
		private void finishLoading() {
		new Handler().postDelayed(new SchoolNewsLoadTask(this), 100);
		if(refreshMode == 1){
			newsList.clear();
			loadingHelper.showDefaultNoData();
		} else {
			if (newsList.size() == 0){
				loadingHelper.showDefaultNoData();
			}else {
				loadingHelper.hideLoading();
			}
			newsAdapter.updateList(newsList,refreshMode);
		}
	}
		
	@Override
	public void onRetry() {
		loadFirstPage();
	}

	// 下拉刷新，重新加载第一页
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Unlike loadFirstPage, this shows no loading overlay, since the pull view gives its own
		// feedback.
		pageNo = 1;
		refreshMode = 1;
		new NewsListTask().execute();
	}

	// 上拉加载下一页
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageNo is left as is, so the request asks for the page after the last one received.
		refreshMode = 2;
		new NewsListTask().execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, SchoolNewsDetailActivity.class);
		// The pull list's header row comes first, so row n is newsList entry n - 1.
		intent.putExtra("id",newsList.get(position - 1).getId());
		startActivity(intent);
	}
}
