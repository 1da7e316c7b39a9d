/*
 * Shows and records the result of a mock exam. initData reads the correct count, subject and
 * start/end times from the launching intent, derives the score, fills the summary labels and picks
 * a grade background. It then stores a CJsonExamInfo through ExamResultDao. When
 * com.bratera.config.AppConfig.online is set, it also shows a progress dialog and runs
 * SaveScoreTask to send the score to the web service. The buttons either close the screen or open
 * the wrong-question list.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.e.AppConfig;
import com.bratera.g.BaseAsyncTask;
import com.bratera.g.ExamResultDao;
import com.bratera.model.CJsonExamInfo;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 *模拟考试结果
 */
public class TraineeSimulateExamResultActivity extends BaseActivity implements View.OnClickListener{

	private TextView examInfoView;

	private TextView topTextView;

	private TextView totalCountView;


	private TextView correctCountView;

	private TextView wrongCountView;


	private TextView closeDialogView;

	/**
	 * Derived in initData and read again by SaveScoreTask, so the upload sends the same value the
	 * label shows.
	 */
	private int score = 0;

	private LinearLayout gradeLayout;

	private TextView retakeExamView;

	private TextView wrongReviewView;

	private ExamResultDao examInfoUploader;

	private TextView userNameView;

	/**
	 * Set from the intent in initData; 1 and 4 are the only subjects that get a score and counts.
	 */
	private int subjectId = 1;
	
	private DisplayImageOptions imageOptions = SysApplication.getInstance().getHomeHeadOptions();
	private CircleImageView avatarView;


	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_traineeanswerresults);
	}

	@Override
	protected void initViews() {
		examInfoView = (TextView) this.findViewById(R.id.exam_info);
		topTextView = (TextView) this.findViewById(R.id.tv332);
		totalCountView = (TextView) this.findViewById(R.id.tv333);
		correctCountView = (TextView) this.findViewById(R.id.tv334);
		wrongCountView = (TextView) this.findViewById(R.id.tv335);
		gradeLayout = (LinearLayout) this.findViewById(R.id.idenity_ll);
		retakeExamView = (TextView) this.findViewById(R.id.cxkaoshi_tv);
		wrongReviewView = (TextView) this.findViewById(R.id.ckcuoti_tv);
		avatarView = (CircleImageView) this.findViewById(R.id.exam_result_head_iv);
		closeDialogView = (TextView) this.findViewById(R.id.close_dialog_tv);
		userNameView = (TextView) this.findViewById(R.id.exam_user);
	}

	@Override
	protected void bindListeners() {
		retakeExamView.setOnClickListener(this);
		wrongReviewView.setOnClickListener(this);
		closeDialogView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		this.examInfoUploader = new ExamResultDao(this);

		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(sharedPrefs.getString("headImg", ""),avatarView,imageOptions);
		// An empty userName is treated as a guest; otherwise the label shows stuName, not
		// userName.
		if("".equals(sharedPrefs.getString("userName", ""))){
			userNameView.setText("游客");
		}else{
			userNameView.setText(sharedPrefs.getString("stuName", ""));
		}
		
		if("".equals(sharedPrefs.getString("userName", ""))){
			userNameView.setText("游客");
		}else{
			userNameView.setText(sharedPrefs.getString("stuName", ""));
		}
		
		String startTime = "" ;
		String endTime  = "";
		String uniqueId  = NetworkUtils.getDeviceId(this);

		// Number of correctly answered questions; a missing extra gives 0.
		int correctCount = this.getIntent()
				.getIntExtra("questionNumber", 0);
		
		subjectId = getIntent().getIntExtra("subjectId", 0);
		
		// Subject 1 scores one point per correct answer. The wrong count is the configured total
		// minus the correct count, so unanswered questions count as wrong.
		if(subjectId==1){
			// 一科考试总分
			score = correctCount;
			totalCountView.setText("共"
					+ AppConfig.maxCount + "题");
			correctCountView.setText("答对" + correctCount + "题");

			wrongCountView.setText("答错"
					+ (AppConfig.maxCount - correctCount) + "题");

		}

		if(subjectId == 4){
			// 四科考试总分
			score = correctCount * 2;
			totalCountView.setText("共"
					+AppConfig.defaultLimit + "题");
			correctCountView.setText("答对" + correctCount + "题");
			wrongCountView.setText("答错"
					+ (AppConfig.defaultLimit - correctCount) + "题");

		}

		

		examInfoView.setText("分数   " + score + "分");
		// 根据不同的分数段显示不同的图片
		if (score < 90) {
			gradeLayout
					.setBackgroundResource(R.drawable.malushahou);
		} else if (score >= 90 && score < 95) {
			gradeLayout
		.setBackgroundResource(R.drawable.jkbiaobing);
		} else if (score >= 95 && score < 98) {
			gradeLayout
			.setBackgroundResource(R.drawable.jiakaoniur);
		} else if (score >= 98 && score < 100) {
			gradeLayout
			.setBackgroundResource(R.drawable.jkshenren);
		} else if (score == 100) {
			gradeLayout
			.setBackgroundResource(R.drawable.waixingren);
		}

		// Keeps the second space-separated token of each time string, such as the time part of a
		// date-time value; SaveScoreTask sends the full strings instead.
		if(getIntent().getStringExtra("startTime")!=null){
			startTime = getIntent()
					.getStringExtra("startTime").split(" ")[1];
		}

		if(getIntent().getStringExtra("endTime")!=null){
			endTime = getIntent()
					.getStringExtra("endTime").split(" ")[1];
		}
		
		CJsonExamInfo examInfo=new CJsonExamInfo(); 
		examInfo.setCrdate(NetworkUtils.getCurrentDate());
		
		// Online mode records the identity number from preferences; offline mode records the
		// device id from NetworkUtils.
		if (com.bratera.config.AppConfig.online)
		{
			examInfo.setUserSfzhm(sharedPrefs.getString("identifyNum", ""));
		}else
		{
			examInfo.setUserSfzhm(uniqueId);
		}
		examInfo.setStartDate(startTime);
		examInfo.setEndDate(endTime);
		examInfo.setKskm(String.valueOf(subjectId));
		examInfo.setSocre(String.valueOf(score));
		examInfo.setUserName("");
		
		// The local record is written before the upload and whether or not an upload happens.
		examInfoUploader.insert(examInfo);
		
		if (com.bratera.config.AppConfig.online)
		{
			if (getProgressDialog() != null) {
				this.getProgressDialog().show("正在上传成绩, 请稍后");
			}
			new SaveScoreTask().execute();
		}
	}

	class SaveScoreTask extends BaseAsyncTask<Void,Void,SoapObject>{

		@Override
		protected SoapObject doInBackground(Void... params) throws Exception {
			// Runs off the main thread, sending the score and the full time strings along with the
			// stored school, identity and name values.
			return WebServiceApi.submitExamScore("saveStuScore",  sharedPrefs.getString("schoolId", ""), sharedPrefs.getString("identifyNum", ""), sharedPrefs.getString("stuName", ""), String.valueOf(subjectId),  score, getIntent().getStringExtra("startTime"), getIntent().getStringExtra("endTime"), "2");
		}

		@Override
		protected void onPostExecute(SoapObject response) {

			// The progress dialog is dismissed first, so every outcome below leaves it closed.
			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}

			// A null response or a zero from getPropertyCount() ends here with the error dialog.
			if (response == null
					|| response.getPropertyCount() == 0) {
				MessageDialog.create(TraineeSimulateExamResultActivity.this, "数据错误，请稍后重试", true).show();
				return;
			}

			new com.google.gson.Gson();
			try {
				String v = "";
				if (response.getProperty("return") != null)
				{
					// The "return" property holds JSON text. Without it v stays empty, parsing
					// throws, and the catch shows the error message.
					v =Object.class.cast(response.getProperty("return")).toString();
				}
				JSONObject json = NBSJSONObjectInstrumentation.init(v);
				String code = json.getString("code");
				// Code "1" always ends in the error message, code "0" shows the server's body text
				// in a ConfirmDialog, and any other code shows nothing. getString throws on a
				// missing key, which also lands in the catch.
				if ("1".equals(code)) {
					if (json.getString("body") == null) {
						MessageDialog.create(TraineeSimulateExamResultActivity.this, "数据错误，请稍后重试", true).show();
					} else {
						MessageDialog.create(TraineeSimulateExamResultActivity.this, "数据错误，请稍后重试", true).show();
					}
				} else if ("0".equals(code)) {
					if (json.getString("body") == null) {
						MessageDialog.create(TraineeSimulateExamResultActivity.this, "数据错误，请稍后重试", true).show();
					} else {
						new ConfirmDialog(TraineeSimulateExamResultActivity.this, json.getString("body"), new ExamResultNoopClickListener(this)).show();
					}
				}
			} catch (Exception e) {
				MessageDialog.create(TraineeSimulateExamResultActivity.this, "数据错误，请稍后重试", true).show();
				e.printStackTrace();
			}

		}
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.close_dialog_tv:
				this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;

			// Retaking only finishes this screen, exactly like closing it.
			case R.id.cxkaoshi_tv:
				this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			case R.id.ckcuoti_tv:
				//查看错题
				Intent intent = new Intent(TraineeSimulateExamResultActivity.this,
						TraineeErrorQuestionActivity.class);
				// Forwards the subject with a default of 1, where initData defaults to 0.
				intent.putExtra("subjectId", getIntent().getIntExtra("subjectId", 1));
				intent.putExtra("titleName", "错题一览");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:

				break;
		}

	}
	
}
