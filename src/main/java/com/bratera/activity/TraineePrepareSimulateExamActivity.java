/*
 * Prepares a mock exam: it shows the user's name, school, car type, subject and avatar, then
 * launches TraineeSimulateExamActivity in one of two modes. initData fills the views from
 * SharedPrefs when getLoginUser returns a non-empty value and from guest defaults otherwise;
 * subjectId and titleName come from the launching Intent. onClick forwards those extras plus a
 * stored car type, with stype 1 for the simulate button and 2 for the undone button.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 模拟考试/未做试卷 准备页
 * 
 * */
public class TraineePrepareSimulateExamActivity extends BaseActivity implements View.OnClickListener{

	private TextView nameTextView;
	private TextView schoolNameTextView;
	private TextView subjectTextView;
	private TextView carTypeTextView;
	private Button simulateExamButton;
	private Button undoneExamButton;
	private Intent intent;
	private CircleImageView avatarView; // 头像
    /**
     * Read once when the activity object is constructed, so SysApplication's instance must exist
     * by then.
     */
    private DisplayImageOptions imageOptions = SysApplication.getInstance().getHomeHeadOptions(); // 头像加载配置项
    private String headImgUrl = ""; // 头像地址
	
	/** 初始化界面布局 */
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_prepare_simulate_exam_layout);
	}

	/** 绑定控件 */
	@Override
	protected void initViews() {
		nameTextView = (TextView) findViewById(R.id.trainee_name_tv);
		schoolNameTextView = (TextView) findViewById(R.id.trainee_schoolname_tv);
		subjectTextView = (TextView) findViewById(R.id.trainee_exam_subject_tv);
		carTypeTextView = (TextView) findViewById(R.id.trainee_exam_cartype_tv);
		simulateExamButton = (Button) findViewById(R.id.trainee_prepare_simulate_exam_bt);
		undoneExamButton = (Button) findViewById(R.id.trainee_prepare_exam_undone_bt);
		avatarView = (CircleImageView) findViewById(R.id.headstu_iv);
	}

	/** 绑定监听事件 */
	@Override
	protected void bindListeners() {
		simulateExamButton.setOnClickListener(this);
		undoneExamButton.setOnClickListener(this);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		// Assigns the inherited sharedPrefs field, which the branch below reads for name, school
		// and car type.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		if (!"".equals(getLoginUser())) {
			nameTextView.setText(sharedPrefs.getString("stuName", ""));
			schoolNameTextView.setText(sharedPrefs.getString("schoolName", ""));
			// The displayed car type comes from the "cx" key, while onClick sends the "carType"
			// key, so the two can differ.
			carTypeTextView.setText(sharedPrefs.getString("cx", ""));	
		}else{
			nameTextView.setText("游客");
			schoolNameTextView.setText("您暂无驾校");
			carTypeTextView.setText("C1");	
		}
		// subjectId defaults to 1 when absent; only 1 and 4 set text, so e.g. 2 leaves
		// subjectTextView as the layout defines it.
		if (getIntent().getIntExtra("subjectId", 1)==1) {
			subjectTextView.setText("科目一");
		}
		if (getIntent().getIntExtra("subjectId", 1)==4) {
			subjectTextView.setText("科目四");
		}
		
		headImgUrl = new SharedPrefs(TraineePrepareSimulateExamActivity.this, SharedPrefs.PREFS_NAME).getString("headImg", "");
		// A URL containing "http" is used as is; anything else is treated as a path under
		// WebServiceApi.docBaseUrl, e.g. "a/b.jpg" becomes docBaseUrl + "a/b.jpg".
		if (headImgUrl.contains("http")) {
			ImageLoader.getInstance().displayImage(headImgUrl, avatarView, imageOptions);
		} else {
			ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl+ headImgUrl, avatarView, imageOptions);
		}
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	public void onClick(View v) {
		// The click is reported to NBSEventTrace, then passed to BaseActivity's onClick before the
		// buttons below are handled.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		SharedPrefs sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME); // 实例化SharedPreferences
		// Read on every click, so a car type saved meanwhile is used by the next launch.
		String carType = sharedPrefs.getString("carType", "C1"); // 读取存储的车型类型（默认C1）

		switch (v.getId()) {
		case R.id.trainee_prepare_simulate_exam_bt:
			intent = new Intent(TraineePrepareSimulateExamActivity.this, TraineeSimulateExamActivity.class);
			intent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
			// stype tells the two buttons apart: 1 here, 2 for the undone button.
			intent.putExtra("stype", 1);
			intent.putExtra("carType", carType);
			// Sent as the string "0", so the receiver must read it with getStringExtra.
			intent.putExtra("isexclude", "0");
			intent.putExtra("isreal", getIntent().getBooleanExtra("isreal", false));
			intent.putExtra("titleName", getIntent().getStringExtra("titleName"));
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.trainee_prepare_exam_undone_bt:
			intent = new Intent(TraineePrepareSimulateExamActivity.this, TraineeSimulateExamActivity.class);
			intent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
			intent.putExtra("stype", 2);
			intent.putExtra("carType", carType);
			intent.putExtra("isexclude", "0");
			intent.putExtra("isreal", getIntent().getStringExtra("isreal"));
			intent.putExtra("titleName", getIntent().getStringExtra("titleName"));
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
