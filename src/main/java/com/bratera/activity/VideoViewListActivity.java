/*
 * Lists the videos for one subject in a pull-to-refresh list, fetched ten per page from the web
 * service, and plays a clicked video in a SurfaceView above the list. initData, pull-down and
 * retry all reset to page 1 with loadMode 1, while pull-up keeps pageIndex and uses loadMode 2.
 * VideoListTask parses each page into the shared videos list, advances pageIndex and hands the
 * list to the adapter. On empty or failed replies, refreshVideoState or onLoadFailed decides
 * whether loadingHelper shows its no-data view or hides itself. A single MediaPlayer, created in
 * initViews, is shared by every playback and released in onDestroy.
 */
package com.bratera.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.VideoListAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.CJsonVideoInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.VideoPlayerController;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoViewListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, StatusViewHelper.OnRetryListener,
		PullToRefreshBase.OnRefreshListener {

	PullToRefreshListView refreshListView;
	private ListView listView;
	private VideoListAdapter videoAdapter;
	private FrameLayout videoListContainer;
	private SurfaceView videoSurface;
	private MediaPlayer mediaPlayer;
	private VideoPlayerController videoController;

	/**刷新模式，1：下拉刷新，2：上拉加载更多*/
	private int loadMode;
	/**翻页下标*/
	private int pageIndex = 1;
	/**
	 * Defaults to 1 and is replaced by the "subjectType" intent extra in initData. It is sent with
	 * every page request.
	 */
	private int subjectType = 1;
	/**单元列表数据实体*/
	private List<CJsonVideoInfo> videos = new ArrayList<CJsonVideoInfo>();
	
	@Override
	protected void initLayout(Bundle arg0) {
		setContentView(R.layout.activity_video_list_layout);
	}

	@Override
	protected void initViews() {
		videoListContainer = (FrameLayout) findViewById(R.id.video_list_fl);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_video_list_pulltofresh);
		listView = refreshListView.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.transparent));
		videoSurface = (SurfaceView) findViewById(R.id.video_play_sv);
		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		sharedPrefs = new SharedPrefs(this,SharedPrefs.PREFS_VIDEO);
		
		videoAdapter = new VideoListAdapter(this, videos);
		// The list view gets the slide-in wrapper, which draws its rows from videoAdapter.
		com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter slideAdapter = new SlideInAdapter(videoAdapter);
		slideAdapter.setAbsListView(listView);
		listView.setAdapter(slideAdapter);
		subjectType = getIntent().getIntExtra("subjectType", subjectType);
		
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, videoListContainer);
		}
		// Starting a fresh load at page 1 in replace mode.
		pageIndex = 1;
		loadMode = 1;
		new VideoListTask().execute();
	}


	/**
	 * @desc 刷新视频状态
	 */
	private void refreshVideoState() {
		// Runs when a page comes back empty. It posts HideVideoLoadingRunnable after 100 ms. If
		// the loading view is showing, replace mode clears the list and shows no data, while
		// append mode shows no data only if the list is still empty and otherwise hides the
		// loading view, keeping the rows.
		Handler handler = new Handler();
		handler.postDelayed(new HideVideoLoadingRunnable(this), 100);
		if (loadingHelper.isLoading()) {
			if (loadMode == 1) {
				videos.clear();
				loadingHelper.showDefaultNoData();

			} else {
				if (videos.size() == 0) {
					loadingHelper.showDefaultNoData();
					videoAdapter.addVideos(videos);
				} else {
					loadingHelper.hideLoading();
				}
			}
		}
	}
	
	/**
	 * @desc 加载失败时结束刷新并收起加载视图，保留当前列表
	 */
	private void onLoadFailed() {
		// Unlike refreshVideoState, this never clears the list, so rows already loaded stay
		// visible after a failed request.
		new Handler().postDelayed(new HideVideoLoadingRunnable(this), 100);
		if (loadingHelper.isLoading()) {
			if (videos.size() == 0) {
				loadingHelper.showDefaultNoData();
			} else {
				loadingHelper.hideLoading();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 位置减去下拉头; 在列表上方播放所点的视频
		videoSurface.setVisibility(View.VISIBLE);
		// The URL is the service base URL plus the entry's relative path. Each click makes a new
		// controller and adds another callback to the same surface holder, all sharing the one
		// mediaPlayer.
		videoController = new VideoPlayerController(videoSurface, this, WebServiceApi.serviceBaseUrl + videos.get(position - 1).getViPath(), mediaPlayer);
		videoSurface.getHolder().addCallback(videoController);
		videoController.play();
	}

	@Override
	protected void onDestroy() {
		// The player is released before the base teardown; it cannot be used after this.
		mediaPlayer.release();
		super.onDestroy();
	}
	
	class VideoListTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		final VideoViewListActivity owner = VideoViewListActivity.this;
		
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			// Requests page pageIndex with a page size of 10 for the current subject.
			return WebServiceApi.queryChapterPage("getQuestionVedios", subjectType,null, "1",10, pageIndex);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
			if (result == null || result.getPropertyCount() == 0) {
				onLoadFailed();

				new ConfirmDialog(VideoViewListActivity.this, "数据错误，请稍后重试", null)
				.show();
				return;
			}
			try {
				com.google.gson.Gson jsonParser = new com.google.gson.Gson();
				JSONObject resultJsonObject = NBSJSONObjectInstrumentation.init(result
						.getProperty("return") == null ? "" : result.getProperty("return")
						.toString());
				String code = resultJsonObject.getString("code");
				// A code of "1" means the body is a server message: loading is ended first, then
				// the message is shown.
				if ("1".equals(code)) {
					onLoadFailed();
					if (resultJsonObject.getString("body") == null) {
						new ConfirmDialog(VideoViewListActivity.this,"数据错误，请稍后重试", null).show();
						return;
					} else {
						new ConfirmDialog(VideoViewListActivity.this,resultJsonObject.getString("body").toString(), null).show();
						return;
					}
				} else if ("0".equals(code)) {
					if (resultJsonObject.getJSONArray("body") == null) {
						MessageDialog.create(VideoViewListActivity.this,"数据错误，请稍后重试", true).show();
						return;
					} else {
						JSONArray jsonArray = resultJsonObject
								.getJSONArray("body");
						// An empty page means either no data at all (replace mode) or no more
						// pages (append mode).
						if (jsonArray.length() == 0) {
							refreshVideoState();
							return;
						} else {
							// In replace mode the old rows are dropped before the new page is
							// added. For example, after two pages the list holds 20 entries and
							// pageIndex is 3; a pull-down sets pageIndex to 1, and its reply
							// clears those 20 before adding the new 10.
							if (loadMode == 1 && videos.size() > 0) {
								videos.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								org.json.JSONObject dataJson = jsonArray.getJSONObject(i);
								CJsonVideoInfo dataOatEntity = jsonParser.fromJson(
										NBSJSONObjectInstrumentation.toString(dataJson), CJsonVideoInfo.class);
								videos.add(dataOatEntity);
							}
							// pageIndex only moves forward after a non-empty page, so an empty or
							// failed pull-up asks for the same page again.
							pageIndex++;
							loadingHelper.hideLoading();
							// The adapter is given the whole accumulated list each time, not just
							// the new page.
							videoAdapter.addVideos(videos);
							Handler handler = new Handler();
							handler.postDelayed(new VideoListLoadingRunnable(this), 100);
						}
					}
				}
			} catch (Exception e) {
				onLoadFailed();
				new ConfirmDialog(VideoViewListActivity.this,"数据错误，请稍后重试", null).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		loadMode = 1;
		new VideoListTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageIndex is not reset here, so pull-up requests the page after the last one loaded.
		loadMode = 2;
		new VideoListTask().execute();
	}

	@Override
	public void onRetry() {
		// Called through loadingHelper's retry listener; it repeats the same reset-and-load
		// sequence as initData.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this,
					videoListContainer);
		}
		pageIndex = 1;
		loadMode = 1;
		new VideoListTask().execute();
	}
}
