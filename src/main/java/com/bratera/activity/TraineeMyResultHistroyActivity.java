package com.bratera.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.kestrel.dtmos.R;
import com.bratera.adapter.ExamHistoryAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.g.ExamResultDao;
import com.bratera.config.AppConfig;
import com.bratera.model.CJsonExamInfo;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeMyResultHistroyActivity extends BaseActivity {
	private ListView listView;
	private PullToRefreshListView pullRefreshList;
	private LineChart chart;
	private List<CJsonExamInfo> examInfos = new ArrayList<CJsonExamInfo>();
	private ExamHistoryAdapter resultAdapter;
	private ExamResultDao examRepository;
	private Integer subjectId = 1;
	private boolean fetchingScores = false;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_my_result_history_layout);
	}

	@Override
	protected void bindViews() {
		chart = (LineChart) findViewById(R.id.chart1);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_trainee_result_list_pulltofresh);
	}

	@Override
	protected void bindListeners() {
	}

	private void setupChart() {
		chart.setHighlightEnabled(true);
		// enable touch gestures
		chart.setTouchEnabled(true);
		// enable scaling and dragging
		chart.setDragDecelerationFrictionCoef(0.9f);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		chart.setDrawGridBackground(false);
		chart.setHighlightPerDragEnabled(true);
		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);

		chart.setBackgroundColor(Color.BLUE);
		fillChartData(examInfos.size(), 100);

		chart.b(2500);

		// createFromAsset throws if this font is missing from assets.
		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// get the legend (only possible after setting data)
		com.github.mikephil.charting.c.c l = chart.getLegend();
		// modify the legend ...
		l.a(com.github.mikephil.charting.c.c.b_2.LINE);
		l.a(tf);
		l.a(11f);
		l.a(Color.WHITE);
		l.a(com.github.mikephil.charting.c.c.c_2.BELOW_CHART_LEFT);

		com.github.mikephil.charting.c.f xAxis = chart.getXAxis();
		xAxis.a(tf);
		xAxis.a(12f);
		xAxis.a(Color.WHITE);
		xAxis.a(false);
		xAxis.b(false);
		xAxis.b(1);

		com.github.mikephil.charting.c.g leftAxis = chart.getAxisLeft();
		leftAxis.a(tf);
		leftAxis.a(com.github.mikephil.charting.h.a_2.a());
		leftAxis.b(100f);
		leftAxis.a(true);
	}

	private void fillChartData(int roombCnt, float range) {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < roombCnt; i++) {
			// The x label is the record's index as text, so records 0, 1, 2 plot at labels "0",
			// "1", "2".
			xVals.add((i) + "");
		}

		ArrayList<com.github.mikephil.charting.d.h> yVals1 = new ArrayList<com.github.mikephil.charting.d.h>();
		for (int i = 0; i < roombCnt; i++) {
			// Each score string must parse as a float. A non-numeric score throws
			// NumberFormatException.
			float socre = Float.parseFloat(examInfos.get(i).getSocre());
			// Each entry pairs a score with its x index.
			com.github.mikephil.charting.d.h value = new com.github.mikephil.charting.d.h(socre, i);
			yVals1.add(value);
		}

		// create a dataset and give it a type
		com.github.mikephil.charting.d.j set1 = new com.github.mikephil.charting.d.j(yVals1, "Y轴");
		set1.a(com.github.mikephil.charting.c.g.a_2.LEFT);
		set1.e(com.github.mikephil.charting.h.a_2.a());
		set1.i(Color.WHITE);
		set1.c(2f);
		set1.b(3f);
		set1.k(65);
		set1.j(com.github.mikephil.charting.h.a_2.a());
		set1.a(Color.rgb(244, 117, 117));
		set1.b(false);

		ArrayList<com.github.mikephil.charting.d.j> dataSets = new ArrayList<com.github.mikephil.charting.d.j>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		com.github.mikephil.charting.d.i data = new com.github.mikephil.charting.d.i(xVals, dataSets);
		data.b(Color.WHITE);
		data.a(9f);

		// set data
		chart.setData(data);
	}

	@Override
	protected void initData() {
		this.initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		examRepository = new ExamResultDao(this);
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREF_NAME);
		// Subject 1 is used when the intent carries no subjectId.
		subjectId = getIntent().getIntExtra("subjectId", 1);
		listView = pullRefreshList.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		String netname = NetworkUtils.getNetworkName(this);
		if (AppConfig.loggedIn) {
			// When logged in, cached results are keyed by identifyNum. The server is asked only
			// when nothing is cached for this subject.
			examInfos = examRepository.query("subject", String.valueOf(subjectId), "identify", sharedPrefs.getString("identifyNum", ""));
			if (examInfos.size() == 0) {
				fetchingScores = true;
				if (getProgressHelper() != null) {
					getProgressHelper().show("正在加载成绩");
				}
				new ScoreFetchTask().execute();
			}
		} else {
			// When not logged in, cached results are keyed by the network name, and no request is
			// made.
			examInfos = examRepository.query("subject", String.valueOf(subjectId), "identify", netname);
			if (examInfos.size() == 0) {
				MessageDialog.create(this, "暂无历史成绩", true).show();
				chart.setDescription("");
				chart.setNoDataTextDescription("暂无图表数据");
			} else {
				setupChart();
			}
		}
		// The adapter gets the list instance assigned above. ScoreFetchTask appends to that same
		// list.
		resultAdapter = new ExamHistoryAdapter(this, examInfos);
		listView.setAdapter(resultAdapter);

	}

	private class ScoreFetchTask extends BaseAsyncTask<String, Void, b.a.a.h> {

		@Override
		protected b.a.a.h loadInBackground(String... params) throws Exception {
			// Requests page 1 with 10 records. "0" is passed as given.
			return WebServiceApi.queryStudyRecord("myScore", sharedPrefs.getString("identifyNum", ""), String.valueOf(subjectId), "0", 10, 1);
		}

		@Override
		protected void handleResult(b.a.a.h result) {
			if (getProgressHelper() != null)
				getProgressHelper().hide();
			try {
				com.b.a.j gson = new com.b.a.j();
				// A null "return" becomes an empty string, which fails to parse and goes to the
				// catch block.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.c("return") == null ? "" : result.c("return").toString());
				String code = jsonObject.getString("code");
				if ("1".equals(code)) {
					// 请求错误
					MessageDialog.create(TraineeMyResultHistroyActivity.this, jsonObject.getString("body"), true).show();
				} else if ("0".equals(code)) {
					// 请求成功
					JSONArray array = jsonObject.getJSONArray("body");
					if (array.length() == 0) {
						showEmptyChart();
					} else {
						for (int i = 0; i < array.length(); i++) {
							JSONObject mJobject = array.getJSONObject(i);
							CJsonExamInfo examInfo = gson.a((NBSJSONObjectInstrumentation.toString(mJobject)), CJsonExamInfo.class);
							String head = examInfo.getStartDate();// 日期 时间
							String foot = examInfo.getEndDate();
							if (head != null && head.contains(" ")) {
								// Keeps only the second space-separated token. "A B" becomes "B",
								// and any further tokens are dropped.
								String aa = head.split(" ")[1];
								examInfo.setStartDate(aa);
							}
							if (foot != null && foot.contains(" ")) {
								String bb = foot.split(" ")[1];
								examInfo.setEndDate(bb);
							}
							examInfos.add(examInfo);
							// fetchingScores is set only when the cache was empty, so fetched
							// records are stored for later visits.
							if (fetchingScores)
								examRepository.insert(examInfo);
						}

						// Redraws the chart from every record now in examInfos.
						fillChartData(examInfos.size(), 100);

						resultAdapter.addExams(examInfos);
					}
				}
			} catch (Exception e) {
				MessageDialog.create(TraineeMyResultHistroyActivity.this, "数据错误，请稍后重试", true).show();
				showEmptyChart();
			}

		}
	}

	private void showEmptyChart() {
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无图表数据");
	}
}
