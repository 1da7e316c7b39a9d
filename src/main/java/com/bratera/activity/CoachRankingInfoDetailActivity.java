/*
 * Shows the details of one coach picked from a ranking list. It reads a CJsonCoachInfo from the
 * intent extra "listInfo" and fills the header views from it, then starts two background SOAP
 * requests. CoachEvaluateLoadTask fetches the coach's evaluations by identify number and shows the
 * first one, or swaps in a TraineeNotCommentFragment when the list is empty. CoachInfoLoadTask
 * requests the coach record by numeric id. Clicks dial the coach or open the comment list or FAQ
 * screen, each passing type "2" and the identify number.
 */
package com.bratera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.model.CJsonOrderEvaluateBean;
import com.bratera.ui.TraineeNotCommentFragment;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.MessageDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

/**
 * 排行榜的教练详情
 */
public class CoachRankingInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The first evaluation parsed by CoachEvaluateLoadTask; it stays null until a response with a
	 * non-empty body arrives.
	 */
	CJsonOrderEvaluateBean evaluateBean;
	private TextView coachNameView; // 教练的姓名
	private ColoredRatingBar qualityRatingBar; // 教学质量
	private TextView priceView; // 收费标准
	private TextView telephoneView; // 教练电话
	private TextView descView; // 教练描述
	private TextView watchView; // 关注
	private TextView schoolView; // 隶属驾校
	/**
	 * Set from the intent in initData; populateCoachInfo and CoachInfoLoadTask both read it.
	 */
	private CJsonCoachInfo coachInfo;

	private TextView traineeCommentView;// 评价
	private TextView traineeAskView;// 提问
	private TextView traineeAssignView;// 指定
	private TextView commentContentView;// 评论的内容
	private ColoredRatingBar commentRatingBar;// 评论的评价
	private CircleImageView traineeHeadImage;// 评论人的头像
	private TextView commentNameView;// 评论人的姓名
	private TextView commentTimeView;// 评论时间

	private TextView commentFavNumView;// 点赞数
	private ImageView coachHeadImage;// 教练的头像
	private TextView otherCommentView;// 更多评论
	/**
	 * Filled in populateCoachInfo; used as the evaluation query key and as the "id" extra for the
	 * comment list and FAQ screens.
	 */
	private String identifyNum = ""; // 教练的凭证号
	private String extraInfo = "";// 存放额外信息
	/**
	 * Stays empty when the coach has no mobile number, and the phone click handler then does
	 * nothing.
	 */
	private String phoneNumber = ""; // 教练的手机号
	/**
	 * One set of display options is shared by the coach head image and the commenter head image.
	 */
	private DisplayImageOptions imageOptions = SysApplication
			.getInstance().getDisplayOptions();
	/**
	 * Created once with the activity and reused by every showNoComment call.
	 */
	private TraineeNotCommentFragment noCommentFragment = new TraineeNotCommentFragment();
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_coach_rankinginfo_detail_activity);

	}

	@Override
	protected void initViews() {
		coachNameView = (TextView) findViewById(R.id.CoachInfoNametv);
		qualityRatingBar = (ColoredRatingBar) findViewById(R.id.coloredRatingBarQuality);
		priceView = (TextView) findViewById(R.id.CoachPriceTv);
		telephoneView = (TextView) findViewById(R.id.CoachTelephoneTv);
		descView = (TextView) findViewById(R.id.CoachDescTv);
		watchView = (TextView) findViewById(R.id.CoachWatchTv);
		schoolView = (TextView) findViewById(R.id.CoachBelongtv);

		traineeCommentView = (TextView) findViewById(R.id.trainee_comment_tv);
		traineeAskView = (TextView) findViewById(R.id.trainee_ask_tv);
		// 指定功能暂未开放，隐藏该控件
		traineeAssignView = (TextView) findViewById(R.id.trainee_assign_tv);
		traineeAssignView.setVisibility(View.GONE);

		commentContentView = (TextView) findViewById(R.id.train_comment_commit_content_tv);
		commentRatingBar = (ColoredRatingBar) findViewById(R.id.trainee_comment_rating_bar);
		traineeHeadImage = (CircleImageView) findViewById(R.id.headtrainee_iv);
		commentNameView = (TextView) findViewById(R.id.train_comment_commit_name_tv);
		commentTimeView = (TextView) findViewById(R.id.train_comment_commit_time_tv);
		commentFavNumView = (TextView) findViewById(R.id.train_comment_commit_favnum_tv);
		coachHeadImage = (ImageView) findViewById(R.id.coachHeadIv);
		otherCommentView = (TextView) findViewById(R.id.Coachothertrainevatv);
	}

	@Override
	protected void bindListeners() {
		telephoneView.setOnClickListener(this);
		commentFavNumView.setOnClickListener(this);
		traineeCommentView.setOnClickListener(this);
		traineeAskView.setOnClickListener(this);
		traineeAssignView.setOnClickListener(this);
		otherCommentView.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("教练详情");
		// The caller must put a CJsonCoachInfo under "listInfo"; populateCoachInfo reads it with
		// no null check.
		coachInfo = (CJsonCoachInfo) getIntent().getSerializableExtra(
				"listInfo");
		// 显示提示加载信息
		showProgress("正在获取数据…");
		// populateCoachInfo must run first because it sets identifyNum, which the evaluation task
		// sends from its background thread.
		populateCoachInfo();
		// The two tasks run independently; only the evaluation task dismisses the progress dialog
		// opened above.
		new CoachEvaluateLoadTask().execute();
		new CoachInfoLoadTask().execute();
	}

	/**
	 * 填充教练的信息
	 */
	private void populateCoachInfo() {
		identifyNum = coachInfo.getCiIdentifyNum();
		if (coachInfo.getCiName() == null || "".equals(coachInfo.getCiName())) {
			coachNameView.setText("暂无姓名");
		} else {
			coachNameView.setText(coachInfo.getCiName());
		}
		if (coachInfo.getCiSchoolName() == null
				|| "".equals(coachInfo.getCiSchoolName())) {
			schoolView.setVisibility(View.GONE);
		} else {
			schoolView.setText(coachInfo.getCiSchoolName());
		}
		// A non-empty star string is parsed as a float, so "4.5" gives a rating of 4.5; an empty
		// one gives 0.
		if (!"".equals(coachInfo.getStar())) {
			qualityRatingBar.setRating(Float.valueOf(coachInfo.getStar()));
		} else {
			qualityRatingBar.setRating(0);
		}
		if (coachInfo.getPrice() == null || "".equals(coachInfo.getPrice())) {
			// The price text is shown as received; only a null or empty price is replaced by "0元".
			priceView.setText("0元");
		} else {
			priceView.setText(coachInfo.getPrice());
		}
		if (coachInfo.getCiMobile() == null
				|| "".equals(coachInfo.getCiMobile())) {
			telephoneView.setText("暂无联系方式");
		} else {
			// phoneNumber is set only on this branch, so the dial handler acts only when a mobile
			// number came with the coach.
			phoneNumber = coachInfo.getCiMobile();
			telephoneView.setText(coachInfo.getCiMobile());
		}
		if (coachInfo.getDesc() == null || "".equals(coachInfo.getDesc())) {
			descView.setText("暂无描述");
		} else {
			descView.setText(coachInfo.getDesc());
		}
		// The image URL is chosen in order: docBaseUrl plus headImg, then serverHost plus photo,
		// and otherwise docBaseUrl with the headImg value appended anyway. For example, headImg
		// "a.jpg" loads docBaseUrl followed by "a.jpg".
		if (!TextUtils.isEmpty(coachInfo.getHeadImg())) {
			ImageLoader.getInstance().displayImage(
					new StringBuilder(String.valueOf(WebServiceApi.docBaseUrl))
							.append(coachInfo.getHeadImg()).toString(),
					coachHeadImage, imageOptions);
		} else if (!TextUtils.isEmpty(coachInfo.getPhoto())) {
			ImageLoader.getInstance().displayImage(
					new StringBuilder(String.valueOf(WebServiceApi.serverHost))
							.append(coachInfo.getPhoto()).toString(),
					coachHeadImage, imageOptions);
		} else {
			ImageLoader.getInstance().displayImage(
					new StringBuilder(String.valueOf(WebServiceApi.docBaseUrl))
							.append(coachInfo.getHeadImg()).toString(),
					coachHeadImage, imageOptions);
		}
	}

	/**
	 * 加载教练的评价
	 */
	class CoachEvaluateLoadTask extends
			BaseAsyncTask<String, Void, SoapObject> {
		final CoachRankingInfoDetailActivity owner = CoachRankingInfoDetailActivity.this;

		private CoachEvaluateLoadTask() {
		}

		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {

			// Queries evaluations by identifyNum; the same "2" is passed as the "type" extra when
			// the comment list and FAQ screens are opened.
			return WebServiceApi.queryEvaluations("getSchOrCoachEvaluates",
					identifyNum, "2", "", "1", 10, 1);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// Dismissed before parsing, so the dialog closes on every outcome, including the error
			// paths below.
			dismissProgress();

			try {
				Gson gson = new Gson();
				// A missing "return" property gives an empty string, which JSONObject rejects by
				// throwing, so that case ends in the catch block's error dialog.
				JSONObject obj = new JSONObject(
						result.getProperty("return") == null ? "" : result.getProperty(
								"return").toString());
				// Code "1" means body is a message to show; code "0" means body is an array of
				// evaluations; any other code leaves the screen unchanged.
				String code = obj.getString("code");
				if ("1".equals(code)) {
					MessageDialog.create(
							CoachRankingInfoDetailActivity.this,
							obj.getString("body"), true).show();
				} else if ("0".equals(code)) {

					// org.json's getJSONArray throws when body is missing or not an array, so
					// those cases reach the catch block.
					if (obj.getJSONArray("body") == null) {
						MessageDialog
								.create(CoachRankingInfoDetailActivity.this,
										"数据错误，请稍后重试", true).show();
					} else {
						JSONArray array = obj.getJSONArray("body");
						// A non-empty list shows the comment block and hides the no-comment frame;
						// an empty one does the opposite through showNoComment.
						if (array.length() != 0) {
							findViewById(R.id.comment_trainee_ll).setVisibility(
									View.VISIBLE);
							findViewById(R.id.no_comment_fl).setVisibility(
									View.GONE);
							// 解析每个下标下的OBJ
							for (int i = 0; i < 1; i++) {
								JSONObject object = array.getJSONObject(i);
								evaluateBean = gson.fromJson(object
										.toString(),
										CJsonOrderEvaluateBean.class);
							}
							commentContentView.setText(evaluateBean
									.getPJCONTENT());
							if (!"".equals(evaluateBean.getHEADIMG())) {
								ImageLoader.getInstance().displayImage(
										new StringBuilder(
												String.valueOf(WebServiceApi.docBaseUrl))
												.append(evaluateBean
														.getHEADIMG())
												.toString(),
										traineeHeadImage, imageOptions);
							}
							if (!"".equals(evaluateBean.getPOINTNUM())) {
								commentFavNumView.setText(evaluateBean
										.getPOINTNUM());
							} else {
								commentFavNumView.setText("");
							}
							// Replaces the activity listener set in bindListeners. onClick has no
							// case for this view, so until a comment loads, taps on it do nothing.
							commentFavNumView
									.setOnClickListener(new TopicFavoriteClickListener(this));
							// A non-empty star string such as "3" sets a rating of 3.0; an empty
							// string sets 0.
							if (!"".equals(evaluateBean.getSTAR())) {
								commentRatingBar.setRating(Float
										.parseFloat(evaluateBean.getSTAR()));
							} else {
								commentRatingBar.setRating(0);
							}
							if (!"".equals(evaluateBean.getNAME())) {
								commentNameView
										.setText(evaluateBean.getNAME());
							}
							if (!"".equals(evaluateBean.getPJSJ())) {
								commentTimeView.setText(evaluateBean.getPJSJ());
							}
						} else {
							showNoComment();
						}
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or filling views shows the generic error; views
				// already filled keep their values.
				MessageDialog.create(CoachRankingInfoDetailActivity.this,
						"数据错误，请稍后重试", true).show();
			}
		}

	}

	@Override
	public void onClick(View view) {
		// BaseActivity's click handling runs before the cases below.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.CoachTelephoneTv:
			// The CALL action dials at once rather than opening the dialer, which on Android needs
			// the CALL_PHONE permission.
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				Intent phoneIntent = new Intent("android.intent.action.CALL",

						Uri.parse("tel:" + phoneNumber));
				startActivity(phoneIntent);
			}
			break;
		// The more-comments link and the comment tab open the same list with the same extras.
		case R.id.Coachothertrainevatv: {
			Intent commentIntent = new Intent(this,
					TraineeCommentListActivity.class);
			commentIntent.putExtra("type", "2");
			commentIntent.putExtra("id", identifyNum);
			startActivity(commentIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		case R.id.trainee_comment_tv: {
			Intent commentIntent2 = new Intent(this,
					TraineeCommentListActivity.class);
			commentIntent2.putExtra("type", "2");
			commentIntent2.putExtra("id", identifyNum);
			startActivity(commentIntent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		// The FAQ screen gets the same type and id extras as the comment list.
		case R.id.trainee_ask_tv: {
			Intent askIntent = new Intent(this, TraineeFAQActivity.class);
			askIntent.putExtra("type", "2");
			askIntent.putExtra("id", identifyNum);
			startActivity(askIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		// Shows a not-yet-open notice for the assign commit button.
		case R.id.assign_commit_bt: {
			MessageDialog.create(CoachRankingInfoDetailActivity.this, 
					"暂未开放, 敬请期待", true).show();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * 查询教练的相关信息
	 */
	private class CoachInfoLoadTask extends
			BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {

			
			// The request takes the coach's record id: an identify number does not fit an int.
			return WebServiceApi.queryById("getCoachInfoById",Integer.parseInt(coachInfo.getId()));
		}

		@Override
		protected void onPostExecute(SoapObject result) {

		}
	}
	
	/**
	 * Switches the two comment containers' visibility, then puts the shared fragment into
	 * no_comment_fl.
	 */
	public void showNoComment() {
		findViewById(R.id.no_comment_fl).setVisibility(View.VISIBLE);
		findViewById(R.id.comment_trainee_ll).setVisibility(View.GONE);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace rather than add, so repeated calls leave one fragment in the frame instead of
		// stacking copies.
		transaction.replace(R.id.no_comment_fl, noCommentFragment);
		transaction.commit();;
	}
}
