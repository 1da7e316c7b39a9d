/*
 * Lets a trainee post a written review with up to four star ratings or, when not opened as a
 * comment, send the same text as a question. The intent's "type", "iscomment" and "id" extras
 * decide which rating rows show and what is submitted. The submit button checks the text length
 * first. It then either goes through the phone check and RatingDialog to submitQuestion, or checks
 * the visible ratings and runs SaveEvaluateTask. Both tasks show the server's body message and
 * leave the screen open.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;
import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.SharedPrefs;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.RatingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TraineeSendRatingSchoolActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView submitTv;
	private ColoredRatingBar serviceRatingBar;
	private ColoredRatingBar siteRatingBar;
	private ColoredRatingBar teachRatingBar;
	private ColoredRatingBar feeRatingBar;
	private RelativeLayout siteRatingLayout;
	private RelativeLayout teachRatingLayout;
	/**
	 * Type "1" hides the teaching row and type "2" hides the site row; the same value picks the
	 * rating check and is sent with the evaluation.
	 */
	String type = "";
	/**
	 * True shows the rating list and takes the evaluation path; false sends the text as a question
	 * instead.
	 */
	boolean isComment;

	private EditText contentEditText;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_save_comment_layout);
	}

	@Override
	protected void initViews() {
		serviceRatingBar = (ColoredRatingBar) findViewById(R.id.service_rating_bar);
		siteRatingBar = (ColoredRatingBar) findViewById(R.id.site_rating_bar);
		teachRatingBar = (ColoredRatingBar) findViewById(R.id.teach_rating_bar);
		feeRatingBar = (ColoredRatingBar) findViewById(R.id.fee_rating_bar);
		siteRatingLayout = (RelativeLayout) findViewById(R.id.site_rating_rl);
		teachRatingLayout = (RelativeLayout) findViewById(R.id.teach_rating_rl);
		// Every bar starts at 0, which the submit check treats as not yet rated.
		serviceRatingBar.setRating(0);
		siteRatingBar.setRating(0);
		teachRatingBar.setRating(0);
		feeRatingBar.setRating(0);
		type = this.getIntent().getStringExtra("type");
		isComment = this.getIntent().getBooleanExtra("iscomment", false);
		if (isComment) {
			findViewById(R.id.rating_list_ll).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rating_list_ll).setVisibility(View.GONE);
		}
		if ("2".equals(type)) {
			siteRatingLayout.setVisibility(View.GONE);
		}
		if ("1".equals(type)) {
			teachRatingLayout.setVisibility(View.GONE);
		}
		contentEditText = (EditText) findViewById(R.id.send_content_et);
		submitTv = (TextView) findViewById(R.id.submit_eva_tv);
	}

	@Override
	protected void bindListeners() {
		submitTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("学员点评");
		// The two tasks read "userName" from sharedPrefs, so it must be created here before any
		// submit.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.submit_eva_tv:
			if ("".equals(contentEditText.getText().toString())) {
				MessageDialog.create(TraineeSendRatingSchoolActivity.this,
						"发布内容不能为空", true).show();
				return;
			}
			// Text needs at least 10 characters, so a nine-character review is rejected before any
			// rating or phone check.
			if (contentEditText.getText().toString().length() < 10) {
				MessageDialog.create(TraineeSendRatingSchoolActivity.this,
						"发布内容字数不能小于10", true).show();
				return;
			}
			// When getPhone returns empty text, RatingDialog is shown with its two callbacks.
			// Otherwise the stored stuName and telephone are passed as submitQuestion's two
			// arguments. Either way the rating checks below are skipped.
			if (!isComment) {
				String phone = getPhone();
				if ("".equals(phone)) {
					RatingDialog.show(getSupportFragmentManager(),
							new SendRatingCallbackForwarder(this),
							new SendRatingEmptyCallback(this));
				} else {
					submitQuestion(
							sharedPrefs.getString("stuName", ""),sharedPrefs.getString("telephone", ""));
				}
				return;
			}

			// Type "1" needs service, site and fee ratings, and type "2" needs service, fee and
			// teaching ratings. Any other type skips this check, and a hidden bar is still sent
			// with its value 0.
			if ("1".equals(type)
					&& (serviceRatingBar.getRating() == 0
							|| siteRatingBar.getRating() == 0
							|| feeRatingBar.getRating() == 0)) {
				MessageDialog.create(TraineeSendRatingSchoolActivity.this,
						"亲~您还未打分呢", true).show();
				return;
			}
			if ("2".equals(type)
					&& (serviceRatingBar.getRating() == 0
							|| feeRatingBar.getRating() == 0 || teachRatingBar
							.getRating() == 0)) {
				MessageDialog.create(TraineeSendRatingSchoolActivity.this,
						"亲~您还未打分呢", true).show();
				return;
			}
			showProgress("发布评价, 请稍后…");
			new SaveEvaluateTask().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * The two arguments become params[0] and params[1] of UploadQuestionTask, in that order.
	 */
	final void submitQuestion(String phone, String callTime) {
		showProgress("发布提问, 请稍后…");
		UploadQuestionTask uploadTopicTask = new UploadQuestionTask();
		uploadTopicTask.execute(phone, callTime);

	}

	private class SaveEvaluateTask extends
			BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Each rating is cut to an int, so a bar at 3.5 is sent as 3.
			return WebServiceApi.submitEvaluation("saveEvaluate", sharedPrefs
					.getString("userName", ""), TraineeSendRatingSchoolActivity.this
					.getIntent().getStringExtra("id"), contentEditText
					.getText().toString(), TraineeSendRatingSchoolActivity.this
					.getIntent().getStringExtra("type"), (int) (serviceRatingBar
					.getRating()), (int) siteRatingBar.getRating(),
					(int) teachRatingBar.getRating(),
					(int) feeRatingBar.getRating());
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			dismissProgress();
			try {

				new Gson();

				// A missing "return" property is treated as empty text. A null response or a parse
				// error lands in the catch, which shows the generic error without closing the
				// screen.
				String json = (response.getProperty("return") == null ? "" : response
						.getProperty("return").toString());
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
				String code = jsonObject.getString("code");
				if ("1".equals(code)) {
					MessageDialog.create(TraineeSendRatingSchoolActivity.this,
							jsonObject.getString("body"), true).show();
				} else if ("0".equals(code)) {
					if (jsonObject.getString("body") == null) {
						MessageDialog.create(
								TraineeSendRatingSchoolActivity.this, "数据错误，请稍后重试",
								true).show();
					} else {
						MessageDialog.create(
								TraineeSendRatingSchoolActivity.this,
								jsonObject.getString("body"), true).show();
					}
				}
			} catch (Exception e) {
				MessageDialog.create(
						TraineeSendRatingSchoolActivity.this, "数据错误，请稍后重试",
						true).show();
			}
		}
	}

	private class UploadQuestionTask extends
			BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Sends the user name, params[0], the typed text, the intent's "id" and params[1], in
			// that order.
			return WebServiceApi.submitFeedback("uploadAppQuestion", sharedPrefs
					.getString("userName", ""), params[0], contentEditText
					.getText().toString(), TraineeSendRatingSchoolActivity.this
					.getIntent().getStringExtra("id"), params[1]);
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			dismissProgress();
			try {

				new Gson();

				String json = (response.getProperty("return") == null ? "" : response
						.getProperty("return").toString());
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
				String code = jsonObject.getString("code");
				// Codes "1" and "0" both show the server's body text, while any other code shows
				// nothing and leaves the form as it is.
				if ("1".equals(code)) {
					MessageDialog.create(TraineeSendRatingSchoolActivity.this,
							jsonObject.getString("body"), true).show();
				} else if ("0".equals(code)) {
					if (jsonObject.getString("body") == null) {
						MessageDialog.create(
								TraineeSendRatingSchoolActivity.this, "数据错误，请稍后重试",
								true).show();
					} else {
						MessageDialog.create(
								TraineeSendRatingSchoolActivity.this,
								jsonObject.getString("body"), true).show();
					}
				}
			} catch (Exception e) {
				MessageDialog.create(
						TraineeSendRatingSchoolActivity.this, "数据错误，请稍后重试",
						true).show();
			}
		}
	}
}
