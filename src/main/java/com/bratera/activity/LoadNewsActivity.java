/*
 * Shows one news column page by page. initData reads the column id, attaches a NewsAdapter and
 * loads page 1 under a loading overlay. Pull-down reloads page 1, pull-up asks for the next page,
 * and a retry on the overlay starts over. Each NewsListTask requests ten items for itemId and
 * pageNo. On success it replaces (loadMode 1) or extends (loadMode 2) allItems and the adapter and
 * advances pageNo; an empty page, an error code or a parse failure goes to finishLoading.
 * Listeners set loadMode and pageNo before each execute, and the running task reads them.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.NewsAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonNewsBean;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按栏目 ("id") 分页显示新闻 ("getNewsInfoByItemId"), 标题为 "titleName"; 下拉刷新, 上拉加载下一页,
 * 点击打开新闻详情.
 */
public class LoadNewsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, StatusViewHelper.OnRetryListener {

	private FrameLayout contentLayout;
	PullToRefreshListView refreshListView;
	private ListView listView;
	private NewsAdapter newsAdapter;
	// 已加载的全部新闻, 点击位置减去下拉头后对应其下标
	List<CJsonNewsBean> allItems = new ArrayList<CJsonNewsBean>();
	private int itemId;
	// 1: 刷新第一页, 2: 加载下一页
	private int loadMode = 1;
	private int pageNo = 1;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_load_news_layout);
	}

	@Override
	protected void initViews() {
		contentLayout = (FrameLayout) findViewById(R.id.load_news_fl);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_load_news_pulltofresh);
		listView = refreshListView.getRefreshableView();
	}

	@Override
	protected void bindListeners() {
		refreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		itemId = getIntent().getIntExtra("id", 0);
		newsAdapter = new NewsAdapter(this);
		listView.setAdapter(newsAdapter);
		loadFirstPage();
	}

	private void loadFirstPage() {
		// Avoids adding the overlay a second time while it is already showing.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, contentLayout);
		}
		pageNo = 1;
		loadMode = 1;
		new NewsListTask().execute();
	}

	@Override
	public void onRetry() {
		loadFirstPage();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads from page 1 without the overlay, so the list stays visible during the
		// refresh.
		pageNo = 1;
		loadMode = 1;
		new NewsListTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is not touched here because it already names the next page. After page 1 succeeds
		// it is 2, so this requests page 2, and a success moves it to 3.
		loadMode = 2;
		new NewsListTask().execute();
	}

	class NewsListTask extends BaseAsyncTask<Void, Void, SoapObject> {
		final LoadNewsActivity owner = LoadNewsActivity.this;

		@Override
		protected SoapObject doInBackground(Void... params) throws Exception {
			// Reads itemId and pageNo when the task runs, so it uses the values the caller set
			// before execute; ten items per page.
			return WebServiceApi.queryItemPage("getNewsInfoByItemId", itemId, "1", 10, pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			try {
				JSONObject data = new JSONObject(response.getProperty("return") == null ? ""
						: response.getProperty("return").toString());
				String code = data.getString("code");
				if ("1".equals(code)) {
					finishLoading();
					MessageDialog.create(LoadNewsActivity.this, data.getString("body"), true).show();
				} else if ("0".equals(code)) {
					JSONArray arrays = data.getJSONArray("body");
					if (arrays.length() == 0) {
						finishLoading();
					} else {
						Gson gson = new Gson();
						List<CJsonNewsBean> page = new ArrayList<CJsonNewsBean>();
						for (int i = 0; i < arrays.length(); i++) {
							page.add(gson.fromJson(arrays.getJSONObject(i).toString(), CJsonNewsBean.class));
						}
						// A refresh drops earlier items so allItems holds only the new first page.
						if (loadMode == 1) {
							allItems.clear();
						}
						allItems.addAll(page);
						pageNo = pageNo + 1;
						loadingHelper.hideLoading();
						newsAdapter.updateNews(page, loadMode);
						// NewsLoadingRunnable is posted 100 ms later with this task, rather than
						// run at once.
						new Handler().postDelayed(new NewsLoadingRunnable(this), 100);
					}
				}
			} catch (Exception e) {
				finishLoading();
				MessageDialog.create(LoadNewsActivity.this, "数据错误，请稍后重试", true).show();
			}
		}
	}

	/**
	 * 没有 (更多) 数据: 第一页为空时显示无数据, 否则保留已加载的新闻
	 */
	private void finishLoading() {
		new Handler().postDelayed(new HideNewsLoadingRunnable(this), 100);
		// A failed or empty refresh (loadMode 1), or nothing loaded yet, clears allItems and shows
		// the no-data view. An empty or failed next page keeps what is loaded and only hides the
		// overlay.
		if (allItems.size() == 0 || loadMode == 1) {
			allItems.clear();
			loadingHelper.showDefaultNoData();
		} else {
			loadingHelper.hideLoading();
		}
	}
}
