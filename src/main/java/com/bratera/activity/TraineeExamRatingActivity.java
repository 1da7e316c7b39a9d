/*
 * Loads a paged score ranking for an area and subject from a SOAP web service and shows it in a
 * pull-to-refresh list whose rows slide in. onResume takes the area from the stored "dqbh"
 * preference, where empty gives the province-wide title, and loads page 1. A location callback can
 * instead map the city code to an area code and reload. ScoreRankTask sends the shared areaCode,
 * subjectId and pageIndex, parses the JSON "return" property and passes the rows to the adapter
 * with loadMode. Pull-down and retry reload from page 1, while pull-up asks for the next page in
 * append mode.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.kestrel.dtmos.R;
import com.bratera.adapter.RankScoreAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.g.BaseAsyncTask;
import com.bratera.location.LocationService;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonExamInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description:学员考试系统--学车排行
 */
public class TraineeExamRatingActivity extends BaseActivity implements LocationService.LocationResultCallback,StatusViewHelper.OnRetryListener,PullToRefreshBase.OnRefreshListener {
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_exam_ratingboard_layout);
	}

	@Override
	protected void initViews() {
		pullList = (PullToRefreshListView) findViewById(R.id.plv_dlg_trainee_rankscore_pulltofresh);
		listView = pullList.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		pullList.setOnRefreshListener(this);
		container = (FrameLayout) findViewById(R.id.trainee_rankscore_fl);
		
	}

	@Override
	protected void bindListeners() {
		loadingHelper.setListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		subjectId = getIntent().getIntExtra("subjectId", 1);
		adapter = new RankScoreAdapter(this);
		// The slide-in wrapper must be given the list view before it is set as the list's adapter,
		// so rows can animate as they appear.
		com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter animAdapter = new SlideInAdapter(adapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
	}


	@Override
	public void onLocateStart() {
		
		this.setTitleText("定位中…");
	}

	@Override
	public void onLocated(final BDLocation location) {
		if (location != null) {
			setTitleText(sharedPrefs.getString("dqmc", "") + "分数排行榜");
			String code = location.getCityCode();
			getProgressDialog().dismiss();
			areaCode = convertAreaCode(code);
			if (!loadingHelper.isLoading()) {
				loadingHelper.showLoading(this, container);
			}
			// A new location restarts from page 1 in replace mode, so the new area's ranking
			// replaces the old one.
			loadMode = 1;
			pageIndex = 1;
			new ScoreRankTask().execute();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are read again on every resume, so an area stored while another screen was
		// open takes effect here.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);

		// 判断地区
		areaCode = sharedPrefs.getString("dqbh", "");

		if (areaCode.equals(""))
			setTitleText("全省分数排行榜");
		else
			setTitleText(sharedPrefs.getString("dqmc", "") + "分数排行榜");

		// Shows the loading overlay only when it is not already up, so repeated resumes do not
		// stack it.
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, container);
		}

		loadMode = 1;
		pageIndex = 1;

		// A full reload from page 1 runs on every resume, including returns from other screens.
		new ScoreRankTask().execute();
	}

	private String areaCode = "";
	

	/**
	 * A null or non-numeric city code, like any code not listed, maps to "3502".
	 */
	private String convertAreaCode(String code) {
		int value;
		try {
			value = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return "3502";
		}
		// A city code of "300" parses to 300 and returns "3501"; "194" and any unlisted number,
		// such as "999", both give "3502".
		switch (value) {
		case 300:
			return "3501";

		case 133:
			return "3507";

		case 134:
			return "3505";

		case 192:
			return "3509";

		case 193:
			return "3508";

		case 194:
			return "3502";

		case 195:
			return "3503";

		case 254:
			return "3504";

		case 255:
			return "3506";

		default:
			return "3502";

		}
	}

	/** 科目对象 */
	private Integer subjectId = 1;

	// ////协议实现参数////////////
	/** 最近一次加载模式；1:覆盖模式；2:追加模式 */
	private int loadMode;
	/** 数据模型 */
	
	private RankScoreAdapter adapter;
	/**
	 * Page to request next; starts at 1 and advances only after a non-empty page arrives.
	 */
	private int pageIndex = 1;
	
	/**
	 * Holds only the rows of the most recent page, because it is cleared before each page is
	 * parsed; the loadMode passed with it to the adapter decides between replacing and extending.
	 */
	private List<CJsonExamInfo> rankItems=new ArrayList<CJsonExamInfo>();

	private void reloadFirstPage() {
		pageIndex = 1;
		loadMode = 1;
		new ScoreRankTask().execute();
	}

	/**
	 * Runs when a load yields no rows or fails: a refresher is posted to run 100 ms later, and the
	 * overlay, if showing, is hidden in every branch.
	 */
	private void finishLoading() {
		new Handler().postDelayed(new TraineeExamRatingRefresher(this), 100);		
		if (loadingHelper.isLoading()) {
			if (loadMode == 1) {

				// 清除当前列表并隐藏提示框
				rankItems.clear();

				loadingHelper.hideLoading();

			} else {
				if (rankItems.size() == 0) {
					loadingHelper.hideLoading();
					adapter.updateList(rankItems, loadMode);
				} else {

					// 隐藏提示框
					loadingHelper.hideLoading();
					
				}

			}
		}
	}

	/**
	 * 分数排行榜加载协议
	 *  
	 */
	class ScoreRankTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		final TraineeExamRatingActivity activity = TraineeExamRatingActivity.this;
	

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
			
			// areaCode, subjectId and pageIndex are read when the background call runs, not when
			// execute() is called.
			return WebServiceApi.queryExamList("scoreRank", areaCode,
				subjectId+"", "1", 10, pageIndex);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
			try {
				// 获取到JSON对象
				com.google.gson.Gson gson=new com.google.gson.Gson();
				// A null "return" property becomes an empty string, which the JSONObject
				// constructor rejects, so that case ends in the catch block.
				Object obj = response.getProperty("return") == null ? "" : response.getProperty("return").toString();
				JSONObject map = new JSONObject(obj.toString());
				String code = map.getString("code");

				// Code "1" carries a server message in "body", shown as-is; code "0" carries an
				// array of ranking rows; any other code leaves the screen unchanged.
				if ("1".equals(code)) {
					MessageDialog.create(TraineeExamRatingActivity.this, map.getString("body"), true).show();
					if (loadingHelper.isLoading()) {
						loadingHelper.hideLoading();

					}
				} else if ("0".equals(code)) {
					// 加载正常返回的数据内容
					JSONArray array = map.getJSONArray("body");
					// An empty page ends loading without advancing pageIndex, so another pull-up
					// asks for the same page again.
					if (array.length() == 0) {
						finishLoading();
					} else {
						rankItems.clear();
						for(int i=0;i<array.length();i++){ 
							JSONObject ss=array.getJSONObject(i);
							// Each array element is turned back into a JSON string and mapped onto
							// CJsonExamInfo by Gson.
							CJsonExamInfo info=gson.fromJson(NBSJSONObjectInstrumentation.toString(ss), CJsonExamInfo.class);
							rankItems.add(info);
						} 
						pageIndex++;
						//重绘数据
						loadingHelper.hideLoading();
						adapter.updateList(rankItems, loadMode);
						
						new Handler().postDelayed(new TraineeExamRatingInnerRefresher(this),
								100);
						
					}
				} 

			} catch (Exception e) {
				// Any exception while parsing, such as a missing "code" key or a null response,
				// shows a generic error and runs finishLoading.
				MessageDialog.create(TraineeExamRatingActivity.this, "数据错误，请稍后重试", true).show();
				finishLoading();
			}
		}
		
	}

	@Override
	public void onFail() {
		getProgressDialog().dismiss();
		new ConfirmDialog(this, "定位失败", null).show();
	}

	@Override
	public void onRetry() {
		reloadFirstPage();
	}

	PullToRefreshListView pullList;
	private ListView listView;
	private FrameLayout container;
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		reloadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageIndex is left at the value set by the last non-empty page, so this requests the
		// following page and appends it.
		loadMode = 2;
		new ScoreRankTask().execute();
	}
}
