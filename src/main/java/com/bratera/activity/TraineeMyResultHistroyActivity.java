/*
 * Shows a trainee's exam score history for one subject as a list and a line chart. initData first
 * reads cached results from ExamResultDao, keyed by the logged-in user's identify number or, when
 * logged out, by the device id; cached rows go straight to setupChart. When a logged-in user has
 * no cached rows, ScoreFetchTask asks the web service for the first ten scores and trims their
 * date fields. It then appends them to examInfos, stores them through the DAO, and refreshes the
 * chart and list. fillChartData turns examInfos into one chart point per exam.
 */
package com.bratera.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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
	/**
	 * Subject to query, taken from the launching intent with a default of 1.
	 */
	private Integer subjectId = 1;
	/**
	 * Set only when the cache was empty and a fetch was started, so only fetched rows are written
	 * back through the DAO.
	 */
	private boolean fetchingScores = false;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_my_result_history_layout);
	}

	@Override
	protected void initViews() {
		chart = (LineChart) findViewById(R.id.chart1);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_trainee_result_list_pulltofresh);
	}

	@Override
	protected void bindListeners() {
	}

	/**
	 * Data must be set through fillChartData before the legend and axes are styled. The left axis
	 * is capped at 100.
	 */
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

		chart.animateX(2500);

		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// get the legend (only possible after setting data)
		Legend l = chart.getLegend();
		// modify the legend ...
		l.setForm(Legend.LegendForm.LINE);
		l.setTypeface(tf);
		l.setTextSize(11f);
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		XAxis xAxis = chart.getXAxis();
		xAxis.setTypeface(tf);
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTypeface(tf);
		leftAxis.setTextColor(ColorTemplate.getHoloBlue());
		leftAxis.setAxisMaxValue(100f);
		leftAxis.setDrawGridLines(true);
	}

	/**
	 * Builds one x label and one point for each of the first roombCnt entries of examInfos. Exam i
	 * gets label "i" and a y value parsed from its score, so scores "80" and "92.5" give points
	 * (0, 80) and (1, 92.5). roombCnt must not exceed examInfos.size().
	 */
	private void fillChartData(int roombCnt, float range) {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < roombCnt; i++) {
			xVals.add((i) + "");
		}

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < roombCnt; i++) {
			float socre = Float.parseFloat(examInfos.get(i).getSocre());
			Entry value = new Entry(socre, i);
			yVals1.add(value);
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals1, "Y轴");
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(ColorTemplate.getHoloBlue());
		set1.setCircleColor(Color.WHITE);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setFillAlpha(65);
		set1.setFillColor(ColorTemplate.getHoloBlue());
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawCircleHole(false);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);
		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(9f);

		// set data
		chart.setData(data);
	}

	@Override
	protected void initData() {
		this.initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		examRepository = new ExamResultDao(this);
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		subjectId = getIntent().getIntExtra("subjectId", 1);
		listView = pullRefreshList.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		String netname = NetworkUtils.getDeviceId(this);
		if (AppConfig.isLoggedIn) {
			// The logged-in cache lookup uses the same identify number that is sent to the server,
			// so rows inserted after a fetch are found by this query next time.
			examInfos = examRepository.query("subject", String.valueOf(subjectId), "identify", sharedPrefs.getString("identifyNum", ""));
			if (examInfos.size() == 0) {
				fetchingScores = true;
				if (getProgressDialog() != null) {
					getProgressDialog().show("正在加载成绩");
				}
				// Only this branch makes a network request; the list adapter below wraps the same
				// examInfos list the task later appends to.
				new ScoreFetchTask().execute();
			} else {
				setupChart();
			}
		} else {
			// When not logged in, cached results are keyed by the device id, as the result screen
			// saves them, and no request is made.
			examInfos = examRepository.query("subject", String.valueOf(subjectId), "identify", netname);
			if (examInfos.size() == 0) {
				MessageDialog.create(this, "暂无历史成绩", true).show();
				chart.setDescription("");
				chart.setNoDataTextDescription("暂无图表数据");
			} else {
				setupChart();
			}
		}
		// The adapter wraps examInfos. When the cache was empty it starts empty and is filled by
		// ScoreFetchTask.
		resultAdapter = new ExamHistoryAdapter(this, examInfos);
		listView.setAdapter(resultAdapter);

	}

	/**
	 * Requests page 1 with 10 rows of the user's scores for subjectId. A code of "1" shows the
	 * server's message, and "0" adds the rows.
	 */
	private class ScoreFetchTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
			return WebServiceApi.queryStudyRecord("myScore", sharedPrefs.getString("identifyNum", ""), String.valueOf(subjectId), "0", 10, 1);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
			if (getProgressDialog() != null)
				getProgressDialog().dismiss();
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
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
							CJsonExamInfo examInfo = gson.fromJson((NBSJSONObjectInstrumentation.toString(mJobject)), CJsonExamInfo.class);
							String head = examInfo.getStartDate();// 日期 时间
							String foot = examInfo.getEndDate();
							// A date field holding a space keeps only its second space-separated
							// part, so a value "day time" becomes "time"; values without a space
							// stay unchanged.
							if (head != null && head.contains(" ")) {
								String aa = head.split(" ")[1];
								examInfo.setStartDate(aa);
							}
							if (foot != null && foot.contains(" ")) {
								String bb = foot.split(" ")[1];
								examInfo.setEndDate(bb);
							}
							examInfos.add(examInfo);
							if (fetchingScores)
								examRepository.insert(examInfo);
						}

						// The chart is rebuilt from all of examInfos each time, not only from the
						// new rows.
						fillChartData(examInfos.size(), 100);

						resultAdapter.addExams(examInfos);
					}
				}
			} catch (Exception e) {
				// Any parse failure, including a score that cannot be read as a number in
				// fillChartData, shows an error dialog and the empty-chart texts.
				MessageDialog.create(TraineeMyResultHistroyActivity.this, "数据错误，请稍后重试", true).show();
				showEmptyChart();
			}

		}
	}

	/**
	 * Sets the texts the chart shows when it has no data; no data set is installed.
	 */
	private void showEmptyChart() {
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无图表数据");
	}
}
