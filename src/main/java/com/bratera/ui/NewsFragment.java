/*
 * Shows news as category tabs over a pull-to-refresh article list, with an overlay fragment for
 * choosing a sub-category. onCreateView calls loadData, which runs ItemCategoryTask; that task
 * fills AppConfig.newsItems and the tab strip, then calls reloadNews. reloadNews starts a
 * NewsListTask for page pageNo of itemId, and the result goes either to parseNews, which adds
 * rows, or to finishLoading when there are none. The shared fields pageNo, loadMode and
 * loadGeneration control whether a response replaces the list, appends to it, or is dropped as
 * stale. Helper classes in this package read and write these package-private fields directly.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.NewsAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.e.AppConfig;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonNewsBean;
import com.bratera.model.NewsItems;
import com.bratera.util.ListViewStyler;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.newspagerindicator.PagerSlidingTabStripNews;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

/**
 * 新闻分类与列表Fragment
 */
public class NewsFragment extends LazyFragment implements View.OnClickListener, PagerSlidingTabStripNews.TabSelectListener,com.bratera.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener{

	public static String TAG = "DemoContentFragment";
	private View rootView;

	/**
	 * Set true by any code "0" reply from the category or list task. After that, loadData no
	 * longer fetches categories.
	 */
	private boolean noMoreData;
	private PagerSlidingTabStripNews tabStrip;
	/**
	 * Package-private because FirstPageRefreshStopper and NextPageRefreshStopper call
	 * onRefreshComplete on it.
	 */
	PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * The container where loader shows its loading and no-data views; ItemSelectListener also
	 * passes it to showLoading.
	 */
	FrameLayout loadingLayout;
	private TextView parentNameView;
	/**
	 * Shows the sub-category picked in the overlay; it is cleared whenever a tab or a new category
	 * list takes over.
	 */
	TextView itemNameView;
	private NewsAdapter newsAdapter;
	private boolean created;
	/**
	 * Parent ID sent to the category query. It starts at 0, so the first ItemCategoryTask asks
	 * with pid 0.
	 */
	Integer pid = 0;
	/**
	 * The category whose pages NewsListTask and DefaultNewsTask request. It is set from the
	 * selected tab or from the overlay choice.
	 */
	Integer itemId = 0;//替换新闻itemId
	 private int pageCount = 0;

	/**
	 * Index into AppConfig.newsItems. Its initial 0 is also used when the category list first
	 * arrives, so tapping tab 0 first is ignored by onTabSelected.
	 */
	private int selectedTab=0;

	/**
	 * The next 1-based page to request. It is reset to 1 for first-page loads and advanced only by
	 * parseNews. After pages 1 and 2 load it is 3, so a pull-up asks for page 3.
	 */
	int pageNo =1;
	/**
	 * Holds only the most recent page; parseNews clears and refills it on every call.
	 */
	private List<CJsonNewsBean> pageBeans = new ArrayList<CJsonNewsBean>();

	/**
	 * Every loaded article in display order. NewsItemClickListener reads it with the tapped list
	 * position minus one.
	 */
	List<CJsonNewsBean> newsList = new ArrayList<CJsonNewsBean>();
	private HashMap<Integer,List<NewsItems>> newsCache = new HashMap<Integer,List<NewsItems>>();

	/**
	 * False from the moment toggleItemDialog commits the overlay until DismissItemDialogRunnable
	 * removes it.
	 */
	boolean  dialogClosed = true;
	//1:刷新首页 2:加载下一页
	int  loadMode;
	/**
	 * A stamp copied into each list task; a task whose stamp no longer matches ignores its
	 * response. Example: reloadNews moves it to 3 and task A captures 3, then an overlay pick
	 * creates DefaultNewsTask with 4, so A's late reply is dropped.
	 */
	private int loadGeneration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_fragment_viewpager, container, false);
		tabStrip = (PagerSlidingTabStripNews)rootView.findViewById(R.id.news_tab);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.plv_dlg_news_list_pulltofresh);

		// The adapter, the styling and the row click listener go on this inner ListView, not on
		// the pull-to-refresh wrapper.
		listView = (ListView) refreshListView.getRefreshableView();
		loadingLayout = (FrameLayout)rootView.findViewById(R.id.news_fl);
		parentNameView = (TextView)rootView.findViewById(R.id.item_p_name_tv);
		itemNameView = (TextView)rootView.findViewById(R.id.item_name_tv);
		ListViewStyler.styleListView(this.getActivity(), listView);

		newsAdapter = new NewsAdapter(this.getActivity());
		listView.setAdapter(newsAdapter);
		setupTitle(rootView);
		// Must be true before loadData runs, because loadData returns without fetching while it is
		// false.
		created =true;
		loadData();
		bindListeners();
		return rootView;
	}
	
	private void bindListeners()
	{
		tabStrip.setOnTabSelectListener(this);
		refreshListView.setOnRefreshListener(this);

		parentNameView.setOnClickListener(this);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}
	
	private void setupTitle(View view)
	{
		final LinearLayout backLayout = (LinearLayout)view.findViewById(R.id.common_title_back);
		final TextView titleView = (TextView)view.findViewById(R.id.common_title_tv);
		backLayout.setVisibility(View.GONE);
		titleView.setText("学车");
	}
	
	/**
	 * The callers pass dialogClosed as the flag, so a tap on the parent name opens a closed
	 * overlay and closes an open one. The position is handed to NewsListFragment.newInstance
	 * together with itemId.
	 */
	public void toggleItemDialog(boolean flag,int  position)
	{
		// A transaction is begun in both branches; when closing, it is handed to
		// DismissItemDialogRunnable, which commits it 100 ms later.
		final FragmentTransaction transaction =  (getActivity()).getSupportFragmentManager().beginTransaction();
		if(flag)
		{
			rootView.findViewById(R.id.frg_new_item).setVisibility(View.VISIBLE);
			NewsListFragment fragment  = NewsListFragment.newInstance(itemId,position);
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			fragment.setItemClickListener(new ItemSelectListener(this));
			// Replacing by the "TAG_SHOW_DLG" tag lets DismissItemDialogRunnable find this
			// fragment, and a second open replaces the first rather than stacking on it.
			transaction.replace(R.id.frg_new_item, fragment, "TAG_SHOW_DLG");
			transaction.commit();
			
			dialogClosed = false;
		} else
		{
			 new Handler().postDelayed(new DismissItemDialogRunnable(this,transaction), 100);
		}
	}

	/**
	 * 重新加载新闻消息体
	 */
	public void reloadNews()
	{
		// Starts a fresh first-page load: it shows loading unless already shown, resets to page 1
		// in replace mode, and advances loadGeneration before creating the task so the task
		// captures the new value.
		if(!loader.isLoading())
		{
			loader.showLoading(this.getActivity(), loadingLayout);
		}
		pageNo=1;
		loadMode=1;
		loadGeneration++;
		new NewsListTask().execute();


	}

	/**
	 * Ends a load that produced no new rows. The refresh indicator is stopped 100 ms later. In
	 * first-page mode newsList is emptied and no-data is shown. In next-page mode, an empty list
	 * shows no-data; otherwise the last-page message appears and the rows already loaded stay.
	 */
	private void finishLoading() {
		new Handler().postDelayed(new FirstPageRefreshStopper(this), 100);
		if (loadMode == 1) {
			newsList.clear();
			loader.showDefaultNoData();
		} else {
			if (newsList.size() == 0) {
				loader.showDefaultNoData();
			} else {
				MessageDialog.create(this.getActivity(), "已经是最后一页了",  true).show();
				loader.hideLoading();
			}
		}
	}
	/**
	 * Converts each element to a CJsonNewsBean by passing its string form to Gson. A malformed
	 * element throws to the calling task's catch, which calls finishLoading; in mode 1, newsList
	 * has already been cleared by then.
	 */
	public void parseNews(JSONArray pageBody) throws JSONException {
		Gson gson = new Gson();


		if (loadMode == 1) {
			newsList.clear();
		}


		pageBeans.clear();
		for (int i = 0; i < pageBody.length(); i++) {
			JSONObject jsonObject = pageBody.getJSONObject(i);
			CJsonNewsBean cJsonNewsBean = gson.fromJson(NBSJSONObjectInstrumentation.toString(jsonObject), CJsonNewsBean.class);
			pageBeans.add(cJsonNewsBean);
		}

		newsList.addAll(pageBeans);
		// pageNo advances only here, after a non-empty page, so an empty or failed next-page load
		// asks for the same page again.
		pageNo++;
		// The adapter receives only this page together with loadMode.
		newsAdapter.updateNews(pageBeans,loadMode);

		// NextPageRefreshStopper ends the pull indicator 100 ms after the rows are handed over.
		new Handler().postDelayed(new NextPageRefreshStopper(this), 100);
		loader.hideLoading();
	}

	@Override
	protected void loadData() {
		// All three conditions must hold, and each call that passes starts another
		// ItemCategoryTask until a code "0" reply sets noMoreData.
		if(created&&userVisible&&!noMoreData)
		{
			setActivityTitle("请稍后…");
			new ItemCategoryTask().execute();
		}
	
	}

	
	@Override
	public void onTabSelected(int index) {
		// Reselecting the current tab does nothing. Otherwise the new tab's entry in
		// AppConfig.newsItems supplies itemId, pid and the parent name, and reloadNews replaces
		// the list.
		if(index!=selectedTab)
		{
			selectedTab = index;

			itemId=Integer.parseInt(AppConfig.newsItems.get(selectedTab).getID());
			pid = Integer.parseInt(AppConfig.newsItems.get(selectedTab).getPID());
			parentNameView.setText(AppConfig.newsItems.get(selectedTab).getNAME());
			itemNameView.setText("");
			reloadNews();

			// Here dialogClosed is false, so toggleItemDialog takes its close branch and posts
			// removal of an overlay left open. Example: with the overlay open, tapping tab 2
			// reloads category 2 and removes the overlay 100 ms later.
			if(!dialogClosed)
			{
				toggleItemDialog(dialogClosed,selectedTab);
			}
		}
	}
	
	public boolean isDialogClosed()
	{
		return dialogClosed;
	}
	
	/**
	 * When the overlay is open, this passes false to toggleItemDialog, which posts the overlay's
	 * removal; when it is closed, nothing happens.
	 */
	public void reshowItemDialog()
	{
		if(!dialogClosed)
		{
			toggleItemDialog(dialogClosed,selectedTab);
		}
	}

	/**
	 * Fetches the category list for the current pid, turns it into tabs and then starts the first
	 * news load.
	 */
	private class ItemCategoryTask extends BaseAsyncTask<Object, Void, SoapObject>
	{

		@Override
		protected SoapObject doInBackground(Object... params)
				throws Exception {
			return WebServiceApi.queryByPid("getNewsItemByPidAndType", pid,0);
		}

		@Override
		protected void onPostExecute(SoapObject apiResponse) {
			dismissLoading();
			try {
				Gson gson = new Gson();
				// A missing "return" property becomes an empty string instead of being
				// dereferenced, so any parse failure stays inside the try and is shown by the
				// catch's dialog.
				JSONObject jsonResponse = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
				String code = jsonResponse.getString("code");
				if ("1".equals(code)) { // code=1
					String msg = jsonResponse.getString("body");
					MessageDialog.create(NewsFragment.this.getActivity(), msg, true).show();
				} else if ("0".equals(code)) { // code=0
					// This is set on any code "0" reply, even an empty one, so loadData will not
					// request categories again.
					noMoreData = true;
					JSONArray body = jsonResponse.getJSONArray("body");
					if (body.length() != 0) {
						AppConfig.newsItems.clear();
						List<String> tabs = new ArrayList<>();
						for(int i=0;i<body.length();i++){
							NewsItems newsItems = gson.fromJson(body.get(i).toString(),NewsItems.class);
							AppConfig.newsItems.add(newsItems);
							tabs.add(AppConfig.newsItems.get(i).getNAME());
						}
						// selectedTab keeps its old value. If the new list is shorter, get throws
						// and the catch shows the error dialog.
						itemId = Integer.parseInt(AppConfig.newsItems.get(selectedTab).getID());
						pid = Integer.parseInt(AppConfig.newsItems.get(selectedTab).getPID());
						tabStrip.setListData(AppConfig.newsItems);
						parentNameView.setText(AppConfig.newsItems.get(0).getNAME());
						itemNameView.setText("");
						reloadNews();
					}else{
						// An empty category list leaves the tabs, AppConfig.newsItems and the
						// articles as they were.
						return;
					}
				} else {
					// Codes other than "0" and "1" are ignored without any message.
					return;
				}

			} catch (Exception e) {
				MessageDialog.create(NewsFragment.this.getActivity(), "数据错误，请稍后重试", true).show();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(com.bratera.widget.pulltorefresh.PullToRefreshBase refreshView) {
		// pageNo returns to 1 but loadGeneration is not advanced, so a task already running with
		// the same stamp can still deliver its reply too.
		pageNo=1;
		loadMode=1;
		new NewsListTask().execute();

	}

	@Override
	public void onPullUpToRefresh(com.bratera.widget.pulltorefresh.PullToRefreshBase refreshView) {
		// pageNo is not changed because parseNews has already moved it to the next unread page.
		loadMode=2;
		new NewsListTask().execute();

	}


	/**
	 * This requests page pageNo of the category itemId: the selected tab's, or the overlay's choice.
	 * An empty body or an exception ends in finishLoading.
	 */
	class NewsListTask extends BaseAsyncTask<Void, Void, SoapObject> {
		/**
		 * Captured when the task is created; reloadNews advances loadGeneration first, so this
		 * task carries the new value.
		 */
		private final int generation = loadGeneration;
		@Override
		protected SoapObject doInBackground(Void... params) throws Exception {
			// itemId and pageNo are read when doInBackground runs, not when the task is created,
			// so changes made in between alter the request.
			return WebServiceApi.queryItemPage("getNewsInfoByItemId", itemId,"1",10,pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject apiResponse) {
			if (generation != loadGeneration) {
				return;
			}

			try {
				JSONObject jsonResponse = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
				// For a code other than "0" or "1", neither finishLoading nor parseNews runs, so
				// the loading and refresh views are left as they are.
				String code = jsonResponse.getString("code");
				if ("1".equals(code)) { // code=1
					finishLoading();
					String msg = jsonResponse.getString("body");
					MessageDialog.create(NewsFragment.this.getActivity(), msg, true).show();
				} else if ("0".equals(code)) { // code=0
					noMoreData = true;

					JSONArray body = jsonResponse.getJSONArray("body");
					// An empty page leads to finishLoading, which shows the last-page message or
					// the no-data view depending on loadMode.
					if(body.length()==0){
						finishLoading();
					}else{
						parseNews(body);
					}
				}
			} catch (Exception e) {
				// Any failure, including a JSONException thrown by parseNews, ends the load and
				// shows a generic retry message.
				finishLoading();
				MessageDialog.create(NewsFragment.this.getActivity(), "数据错误, 请稍后再试", true).show();
			}
		}
	}

	/**
	 * This matches NewsListTask. ItemSelectListener sets itemId from the overlay choice.
	 */
	class DefaultNewsTask extends BaseAsyncTask<Void,Void,SoapObject> {
		/**
		 * The pre-increment makes every task created earlier stale, so only this overlay-triggered
		 * load can update the list.
		 */
		private final int generation = ++loadGeneration;

		@Override
		protected SoapObject doInBackground(Void... params) throws Exception {
			return WebServiceApi.queryItemPage("getNewsInfoByItemId", itemId,"1",10,pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject apiResponse) {
			if (generation != loadGeneration) {
				return;
			}
			try {
				JSONObject jsonResponse = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
				String code = jsonResponse.getString("code");
				if ("1".equals(code)) { // code=1
					finishLoading();
					String msg = jsonResponse.getString("body");
					MessageDialog.create(NewsFragment.this.getActivity(), msg, true).show();
				} else if ("0".equals(code)) { // code=0
					noMoreData = true;

					JSONArray body = jsonResponse.getJSONArray("body");
					if(body.length()==0){
						finishLoading();
					}else{
						parseNews(body);
					}
				}
			} catch (Exception e) {
				finishLoading();
				MessageDialog.create(NewsFragment.this.getActivity(), "数据错误, 请稍后再试", true).show();
			}
		}
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		switch(v.getId())
		{
		case R.id.item_p_name_tv:
			// Passing dialogClosed makes this tap toggle the overlay open or shut.
			toggleItemDialog(dialogClosed,selectedTab);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取新闻缓存
     */
	public   HashMap<Integer, List<NewsItems>> getNewsCache() {
		return newsCache;
	}
}
