/*
 * Shows a paged list of driving-test headlines with pull-to-refresh. HeadlineLoadTask fetches page
 * pageIndex, parses the body into pageHeadlines, appends it to allHeadlines and passes the page to
 * HeadlineAdapter along with loadMode. pageIndex and loadMode are shared between the task and its
 * triggers: the first load in initViews, retry, pull-down and pull-up. Pull-down and retry reset
 * to page 1 in mode 1, while pull-up keeps pageIndex, which the task raises after each non-empty
 * page. Item clicks open HeadLineDetailActivity with the id of the matching entry in allHeadlines.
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
import com.bratera.adapter.HeadlineAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonHeadline;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

/**
 * 驾考头条列表页
 */

public class DrivingTestHeadLineActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener {

	private ListView listView;// 头条列表
	private FrameLayout headlineContainer;//容器

	PullToRefreshListView refreshListView;// 下拉刷新控件

	private HeadlineAdapter headlineAdapter;// 头条适配器

	/**
	 * Reused for each response and cleared before the new page is parsed into it.
	 */
	private List<CJsonHeadline> pageHeadlines = new ArrayList<CJsonHeadline>();// 接受每页的头条数据

	/**
	 * Every headline loaded so far, in the order the adapter receives them; onItemClick indexes
	 * into it.
	 */
	private List<CJsonHeadline> allHeadlines = new ArrayList<CJsonHeadline>();// 存放加载的头条数据

	/**
	 * The next page to request; it is raised only after a non-empty page arrives, so after pages 1
	 * and 2 load it holds 3.
	 */
	private int pageIndex = 1;// 加载的页数

	/**
	 * 1 loads the first page and clears allHeadlines before adding; 2 appends the next page to
	 * what is already loaded.
	 */
	private int loadMode; // 加载方式

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_driving_headline_layout);
	}

	@Override
	protected void initViews() {
		headlineContainer = (FrameLayout) findViewById(R.id.driving_headline_fl);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_headline_list_pulltofresh);
		listView = (ListView) refreshListView.getRefreshableView();

		// 设置listview背景颜色
		listView.setBackgroundColor(getResources().getColor(R.color.white));

		// 隐藏滚动条
		listView.setVerticalScrollBarEnabled(false);
		//默认加载
		if (!loadingHelper.isLoading()) {
			// Shows the loading overlay in the container only if one is not already shown.
			loadingHelper.showLoading(this, headlineContainer);
		}
		pageIndex = 1;
		loadMode = 1;
		new HeadlineLoadTask().execute();

	}

	/**
	 * 刷新完成
	 */
	private void finishRefreshing() {

		// Posts a runnable with a 100 ms delay before the no-data or last-page handling below.
		new Handler().postDelayed(new HideHeadLineLoadingRunnable(this), 100L);
		// An empty first page clears the list and shows no-data. On a later page, no-data is shown
		// only if nothing was loaded before; otherwise the user is told this was the last page.
		if (loadMode == 1) {// 刷新第一页时没有数据
			allHeadlines.clear();
			loadingHelper.showDefaultNoData();
		} else {
			if (allHeadlines.size() == 0) {
				loadingHelper.showDefaultNoData();
			} else {
				MessageDialog.create(DrivingTestHeadLineActivity.this, "已经是最后一页了", true).show();
				loadingHelper.hideLoading();
			}
		}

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
		setTitleText("驾考头条");
		headlineAdapter = new HeadlineAdapter(this);
		// The list shows headlineAdapter wrapped in a SlideInAdapter tied to this ListView.
		SlideInAdapter adapter = new SlideInAdapter(headlineAdapter);
		adapter.setAbsListView(listView);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRetry() {
		// Retry starts over from page 1, just like the first load.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, headlineContainer);
		}
		pageIndex = 1;
		loadMode = 1;
		new HeadlineLoadTask().execute();
	}
	
	class HeadlineLoadTask extends
			BaseAsyncTask<String, Void, SoapObject> {
		final DrivingTestHeadLineActivity owner = DrivingTestHeadLineActivity.this;

		private HeadlineLoadTask() {
		}

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Requests page pageIndex; the value is read when the task runs, after the trigger has
			// set it.
			return WebServiceApi.queryPage("getTopicNews", "1", 10, pageIndex);
		}
		@Override
		protected void onPostExecute(SoapObject result) {
			dismissProgress();
			try {

				Gson gson = new Gson();
				JSONObject obj = new JSONObject(
						result.getProperty("return") == null ? "" : result.getProperty(
								"return").toString());
				String code = obj.getString("code");
				// 代码为1表示数据有错
				if ("1".equals(code)) {
					MessageDialog.create(DrivingTestHeadLineActivity.this,
							obj.getString("body"), true).show();
					if (loadingHelper.isLoading()) {
						loadingHelper.hideLoading();
					}
					new Handler().postDelayed(new HeadLineLoadingRunnable(this), 100L);

				} else if ("0".equals(code)) {

					// getJSONArray throws when body is missing or not an array, so those cases
					// reach the catch block.
					if (obj.getJSONArray("body") == null) {
						MessageDialog.create(
								DrivingTestHeadLineActivity.this,
								"数据错误，请稍后重试", true).show();
					} else {
						JSONArray array = obj.getJSONArray("body");
						if (array.length() != 0) {// 头条数据正常
							if (loadMode == 1)// 下拉头条数据列表
							{
								// In mode 1 the old entries are dropped so the first page replaces
								// them; mode 2 keeps them and appends.
								allHeadlines.clear();
							}
							if (pageHeadlines.size() > 0)// 头条数据列表不为空
							{
								pageHeadlines.clear();
							}
							// 解析每个下标下的OBJ
							for (int i = 0; i < array.length(); i++) {
								CJsonHeadline headline;
								JSONObject object = array.getJSONObject(i);
								headline = gson.fromJson(object
										.toString(),
										CJsonHeadline.class);
								pageHeadlines
										.add(headline);
							}
							// 把解析好的数据加入一个大分页list中 //加载页数+1
							allHeadlines.addAll(pageHeadlines);
							// Raised only here, after a non-empty page, so a failed or empty load
							// asks for the same page again next time.
							pageIndex++;
							loadingHelper.hideLoading();

							// 提示是否是下一页头条列表
							headlineAdapter.updateHeadlines(pageHeadlines,
									loadMode);
							new Handler().postDelayed(
									new HeadLineRefreshRunnable(this), 100L);
						} else {
							finishRefreshing();
						}
					}
				}
			} catch (Exception e) {
				// Any parse failure hides the loading overlay, schedules the same refresh runnable
				// and shows the generic error.
				loadingHelper.hideLoading();
				new Handler().postDelayed(new HeadLineRefreshRunnable(this), 100L);
				MessageDialog.create(DrivingTestHeadLineActivity.this,
						"数据错误，请稍后重试", true).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HeadLineDetailActivity.class);
		// The position is one ahead of the data index, so the row at position 1 opens allHeadlines
		// entry 0.
		intent.putExtra("id", allHeadlines.get(position - 1).getID());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	// 下拉刷新，重新加载第一页
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down starts again from page 1 in replace mode.
		pageIndex = 1;
		loadMode = 1;
		showProgress("正在加载数据…");
		new HeadlineLoadTask().execute();
	}

	// 上拉加载下一页
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageIndex is left as it is, so pull-up requests the page after the last one loaded.
		loadMode = 2;
		showProgress("正在加载数据…");
		new HeadlineLoadTask().execute();
	}

}
