/*
 * Counts practice questions in three states with DatabaseHelper.countQuestions, shows each count
 * and its percentage in text views, and draws the three percentages as a pie chart. initData
 * builds three filter strings from the intent's subjectId and the carType preference, derives the
 * unanswered count by subtraction, and fills values before calling setupChart. setupChart styles
 * the chart and hands values to loadChartData. values, dataNames and the slice color list share
 * one index order, so all three must stay aligned.
 */
package com.bratera.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.network.SharedPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartTestStatisticsActivity extends BaseActivity {

	private PieChart pieChart;
	private Typeface typeface = null;
	/**
	 * Percentages from 0 to 100, filled in initData before setupChart reads them; index order
	 * matches dataNames and the color list in loadChartData.
	 */
	private float[] values;
	private String[] dataNames = new String[]{"未做题",  "答错题", "答对题"};
	private String correctPercent;
	private String wrongPercent;
	private String unansweredPercent;
	private DatabaseHelper appDatabase;
	private TextView unansweredNumberView;
	private TextView unansweredPercentView;
	private TextView correctNumberView;
	private TextView correctPercentView;
	private TextView wrongNumberView;
	private TextView wrongPercentView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chart_test_layout);
	}

	@Override
	protected void initViews() {
		pieChart = (PieChart) findViewById(R.id.chart1);
		unansweredNumberView = (TextView) findViewById(R.id.nde_number_tv);
		unansweredPercentView = (TextView) findViewById(R.id.nde_percent_tv);
		correctNumberView = (TextView) findViewById(R.id.de_number_tv);
		correctPercentView = (TextView) findViewById(R.id.de_percent_tv);
		wrongNumberView = (TextView) findViewById(R.id.dne_number_tv);
		wrongPercentView = (TextView) findViewById(R.id.dne_percent_tv);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("统计练习");
		values = new float[3];
		StringBuffer sb = new StringBuffer();
		// A subjectId of 0 turns the subject clause into " 1 = 1", which counts every subject; a
		// missing extra defaults to subject 1.
		sb.append(getIntent().getIntExtra("subjectId", 1) == 0 ? " 1 = 1" : " subject =" + getIntent().getIntExtra("subjectId", 1));
		// carType defaults to "C1"; this clause and the isexclude clause are repeated in all three
		// filters so the three counts come from one population.
		sb.append(" and car_type = '"
				+ new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("carType",
				"C1") + "'");
		sb.append(" and isexclude = 0");
		sb.append(" and isdone = 1");
		// Correct means done with state 0; the second filter differs only by state = 1, which
		// gives the wrong count.
		sb.append(" and state = 0");
		appDatabase = new DatabaseHelper(this);
		int correctNumber = appDatabase.countQuestions(sb.toString());
		StringBuffer sb2 = new StringBuffer();
		sb2.append(getIntent().getIntExtra("subjectId", 1) == 0 ? " 1 = 1" : " subject =" + getIntent().getIntExtra("subjectId", 1));
		sb2.append(" and car_type = '"
				+ new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("carType",
				"C1") + "'");
		sb2.append(" and isexclude = 0");
		sb2.append(" and isdone = 1");
		sb2.append(" and state = 1");
		int wrongNumber = appDatabase.countQuestions(sb2.toString());
		StringBuffer sb3 = new StringBuffer();
		sb3.append(getIntent().getIntExtra("subjectId", 1) == 0 ? " 1 = 1" : " subject =" + getIntent().getIntExtra("subjectId", 1));
		sb3.append(" and car_type = '"
				+ new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("carType",
				"C1") + "'");
		sb3.append(" and isexclude = 0");
		// The third filter has no isdone or state clause, so it counts every non-excluded
		// question; unanswered is that total minus the two done counts.
		int allNumber = appDatabase.countQuestions(sb3.toString());
		int unansweredNumber = allNumber - correctNumber
				- wrongNumber;
		// Each share is formatted to four decimals, kept as display text, and parsed back into
		// values; Math.max(allNumber, 1) stops an empty result from dividing by zero, so every
		// share becomes 0.0000%. Example: 30 correct of 120 gives 30 / 120 * 100 = 25.0000%.
		DecimalFormat df = new DecimalFormat("0.0000");
		// 做对题百分比
		String s = df.format((float) correctNumber / Math.max(allNumber, 1) * 100);
		correctPercent = s + "%";
		// values is indexed as dataNames: 0 = unanswered, 1 = wrong share, 2 = correct share.
		values[2] = Float.parseFloat(s);
		// 做过但做错
		s = df.format((float) wrongNumber / Math.max(allNumber, 1) * 100);
		wrongPercent = s + "%";
		values[1] = Float.parseFloat(s);
		// 未做题
		s = df.format((float) unansweredNumber / Math.max(allNumber, 1) * 100);
		unansweredPercent = s + "%";
		values[0] = Float.parseFloat(s);
		unansweredNumberView.setText(unansweredNumber + "");
		correctNumberView.setText(correctNumber + "");
		wrongNumberView.setText(wrongNumber + "");
		unansweredPercentView.setText(unansweredPercent);
		correctPercentView.setText(correctPercent);
		wrongPercentView.setText(wrongPercent);
		setupChart();
	}

	private void setupChart() {
		// With percent values on, the chart turns each slice into its share of the summed values;
		// the three inputs already add up to about 100, so the slice labels match the printed
		// percentages.
		pieChart.setUsePercentValues(true);
		pieChart.setDescription("");
		pieChart.setDragDecelerationFrictionCoef(0f);

		typeface = Typeface.createFromAsset(getAssets(),
				"OpenSans-Regular.ttf");

		pieChart.setCenterTextTypeface(Typeface.createFromAsset(
				getAssets(), "OpenSans-Light.ttf"));

		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColorTransparent(true);

		// 透明圆圈的颜色
		pieChart.setTransparentCircleColor(Color.WHITE);

		// Both radii set to 0 make the pie solid even though the hole is enabled.
		pieChart.setHoleRadius(0f);
		pieChart.setTransparentCircleRadius(0f);

		pieChart.setDrawCenterText(true);

		pieChart.setRotationAngle(-90f);

		// 是否可以通过触摸旋转图表
		pieChart.setRotationEnabled(true);

		pieChart.setCenterText("");
		loadChartData(values.length, values);
	}

	/**
	 * 提供图表信息
	 */
	private void loadChartData(int count, float[] range) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		// Each Entry pairs a value with its x index i, which links it to xVals[i] and to the i-th
		// color below.
		for (int i = 0; i < count; i++) {
			yVals1.add(new Entry(range[i], i));
		}

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < count; i++)
			xVals.add(dataNames[i % dataNames.length]);

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// 增加颜色
		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(234, 234, 234));//未做
		colors.add(Color.rgb(255, 123, 26));//错误
		colors.add(Color.rgb(107, 184, 25));//正确
		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		// Color 0 has zero alpha, so the value labels are drawn fully transparent.
		data.setValueTextColor(0);
		if (typeface != null) {
			data.setValueTypeface(typeface);
		}
		pieChart.setData(data);

		// 清除高亮
		pieChart.highlightValues((Highlight[]) null);

		pieChart.invalidate();
	}
}
