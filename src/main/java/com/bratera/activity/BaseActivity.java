/*
 * Base for the app's screens. onCreate registers the activity with SysApplication and opens the
 * user preferences. It then calls the four empty hooks initLayout, initViews, bindListeners and
 * initData in that order, so a subclass sets its content view before looking up views and wires
 * listeners before loading data. Shared helpers cover the title bar, a lazily created progress
 * dialog, the stored user's name, phone and car type, and the login, exit and sync dialogs. Likes,
 * comments and ads run as background tasks whose onPostExecute parses the SOAP "return" JSON and,
 * on code "0", calls an empty callback (refreshPoints, onCommentPosted, showAds) for subclasses to
 * override.
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.database.TrainRecordDao;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonAd;
import com.bratera.model.TrainRecord;
import com.bratera.network.BitmapCache;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.service.TimeService;
import com.bratera.t.StatusViewHelper;
import com.bratera.util.Base64Codec;
import com.bratera.util.StreamReader;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.ProgressDialogView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类: onCreate 依次调用 initLayout, initViews, bindListeners, initData;
 * 提供标题栏、加载框、当前用户信息、计时与退出、点赞、评论和广告等公共方法.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 计时服务是否在运行 */
	public static boolean timerRunning = false;
	/** 计时记录是否已开始 */
	public static boolean timerActive = false;

	/** 用户配置, onCreate 中默认打开用户文件, 子类可重新赋值 */
	protected SharedPrefs sharedPrefs;
	/** 在内容View上覆盖显示加载中/无数据 */
	protected StatusViewHelper loadingHelper = new StatusViewHelper();
	/** 题库更新结果 */
	protected Handler handler = new UpdateResultHandler(this);
	/** 地区查询结果 */
	protected Handler uiHandler = new AreaResultHandler(this);
	/** 计时服务的Intent */
	protected Intent timerIntent;
	/** 退出时要停止的服务Intent, 默认为空 */
	protected Intent exitCallback;
	/** 未同步的训练记录 */
	protected List<TrainRecord> pendingRecords;
	/** 标题栏返回按钮 */
	protected View backButton;
	private TextView titleText;
	private ProgressDialogView progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		SysApplication.getInstance().addActivity(this);
		// Assigned before any hook runs, so initLayout through initData can use it;
		// LauncherActivity reads it in initData. The user getters below open their own SharedPrefs
		// and ignore this field.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		// The hooks run in this fixed order; initViews would find no views if initLayout had not
		// set the content view first.
		initLayout(savedInstanceState);
		initViews();
		bindListeners();
		initData();
	}

	/** 设置布局 */
	protected void initLayout(Bundle savedInstanceState) {
	}

	/** 查找控件 */
	protected void initViews() {
	}

	/** 绑定监听 */
	protected void bindListeners() {
	}

	/** 初始化数据 */
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog only if getProgressDialog ever created it, so no dialog stays up for a
		// finished activity.
		dismissProgress();
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here. The option and delete buttons shown by
		// showTitleButton also report to this method, so a subclass must override onClick to react
		// to them.
		if (v.getId() == R.id.common_title_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/* ---------------- 标题栏 ---------------- */

	/** 初始化标题栏, 点击返回按钮关闭页面 */
	public void initTitleBar() {
		// Both lookups return null when the layout has no title bar; the back button then gets no
		// listener and setTitleText does nothing.
		backButton = findViewById(R.id.common_title_back);
		titleText = (TextView) findViewById(R.id.common_title_tv);
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
	}

	public void setTitleText(String title) {
		// Looked up lazily, so a title can be set even when initTitleBar was not called.
		if (titleText == null) {
			titleText = (TextView) findViewById(R.id.common_title_tv);
		}
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/** 显示标题栏右侧的操作按钮 */
	public void showOptionButton() {
		showTitleButton(R.id.common_title_option_btn);
	}

	/** 显示标题栏的删除按钮 */
	public void showDeleteButton() {
		showTitleButton(R.id.common_title_del_btn);
	}

	private void showTitleButton(int id) {
		View button = findViewById(id);
		if (button != null) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
	}

	/* ---------------- 加载框 ---------------- */

	public ProgressDialogView getProgressDialog() {
		// Created on first use and reused afterwards; dismissProgress only touches an instance
		// that already exists.
		if (progressDialog == null) {
			progressDialog = new ProgressDialogView(this);
		}
		return progressDialog;
	}

	public void showProgress(String message) {
		getProgressDialog().show(message);
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public BitmapDrawable loadDrawable(int resid, Context context) {
		return new BitmapDrawable(BitmapCache.getInstance().getBitmap(resid, context));
	}

	/* ---------------- 当前用户 ---------------- */

	/** 当前登录的用户名, 未登录时为空字符串 */
	public String getLoginUser() {
		// Each getter opens a fresh SharedPrefs on PREFS_NAME instead of using the sharedPrefs
		// field, so a subclass that reassigns that field still reads the user file here. A missing
		// key yields an empty string.
		return new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("userName", "");
	}

	/** 当前用户的联系电话 */
	public String getPhone() {
		return new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("telephone", "");
	}

	/** 当前用户的车型 */
	public String getCarType() {
		return new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("cx", "");
	}

	public boolean isIdentifyEmpty(String identifyNum) {
		return TextUtils.isEmpty(identifyNum);
	}

	/** 提示登录并打开登录页面(请求码7) */
	public void showLoginRequired() {
		MessageDialog.create(this, "您尚未登录，请先登录", true).show();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("titleName", "登录");
		// Request code 7 lets the caller recognise the login result in onActivityResult.
		startActivityForResult(intent, 7);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void showNoCarTypeHint() {
		MessageDialog.create(this, "您尚未设置车型，请先登录", true).show();
	}

	public void showUnverifiedTip() {
		MessageDialog.create(this, "您的身份信息尚未认证", true).show();
	}

	/* ---------------- 网络 ---------------- */

	public void showNetworkDialog(Context context) {
		MessageDialog.create(context, "网络不可用，请检查网络设置", true).show();
	}

	/** 网络变化时检查网络 */
	public void checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNetworkDialog(this);
		}
	}

	/* ---------------- 计时与退出 ---------------- */

	public Intent createTimerIntent() {
		return new Intent(this, TimeService.class);
	}

	/** 请求开始计时, 结果(JSONObject 或 "error")发送给 replyHandler */
	public void syncTrainRecords(Handler replyHandler, String identifyNum, String outId) {
		new IsUsePhoneRequestThread(this, identifyNum, outId, replyHandler).start();
	}

	/** 退出确认 */
	public void confirmExit(Context context, TrainRecordDao recordDao, Intent serviceIntent) {
		new AlertDialog.Builder(context).setTitle("提示框")
			.setMessage("确定要退出吗？")
			.setPositiveButton("确定", new TraineeLogoutConfirmListener(this, context, recordDao, serviceIntent))
			.setNegativeButton("取消", new DismissDialogListener(this))
			.show();
	}

	/** 有未同步的数据时提示同步或退出 */
	public void showSyncDialog(String message, TrainRecordDao recordDao, MainActivity mainActivity) {
		new AlertDialog.Builder(this).setTitle("提示框")
			.setMessage(message)
			.setPositiveButton("同步", new LoginPromptClickListener(this, mainActivity))
			.setNegativeButton("退出", new ExitAppClickListener(this))
			.setCancelable(false)
			.show();
	}

	/* ---------------- 点赞与评论 ---------------- */

	/** 点赞 */
	public void pointTopic(String user, String topicId) {
		// The first argument is the web-service method name. PointTopicTask passes it, the user
		// and the topic id to queryTopicByUser; the id goes through Long.valueOf, which throws for
		// a non-numeric id.
		new PointTopicTask().execute("uploadTopicPoint", user, topicId);
	}

	/** 取消点赞 */
	public void cancelPointTopic(String user, String topicId) {
		new PointTopicTask().execute("deleteTopicPoint", user, topicId);
	}

	/** 点赞或取消点赞成功后调用 */
	public void refreshPoints() {
	}

	/**
	 * 发表评论
	 *
	 * @param content 内容
	 * @param topicId 话题ID
	 * @param type    评论类型
	 * @param replyId 回复对象
	 */
	public void sendComment(String content, String topicId, String type, String replyId) {
		showProgress("正在发送评论…");
		// The type goes both to the task constructor, so onCommentPosted receives it, and into
		// params[2] for the request. The progress shown above is dismissed first in onPostExecute.
		new SendCommentTask(type).execute(content, topicId, type, replyId);
	}

	/** 评论发表成功后调用 */
	public void onCommentPosted(String commentType) {
	}

	public void onFinishWithResult() {
	}

	/**
	 * 上传一张图片
	 *
	 * @return 服务器上的图片路径, 失败时为空字符串
	 */
	public String uploadPicture(String path) {
		try {
			// Reads the whole file and Base64-encodes it; the stream is closed in finally even
			// when reading fails.
			InputStream in = new FileInputStream(path);
			String image;
			try {
				image = Base64Codec.encode(StreamReader.readAll(in));
			} finally {
				in.close();
			}
			// The stored "stuId" is parsed as an int. If it is missing or not a number, parseInt
			// throws, the catch prints the trace and an empty string is returned, the same result
			// as a non-"0" code.
			SoapObject result = WebServiceApi.uploadImage("uploadTopicImg",
					Integer.parseInt(new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("stuId", "")), image);
			JSONObject obj = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
			if ("0".equals(obj.getString("code"))) {
				return obj.getString("body").trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/* ---------------- 广告 ---------------- */

	public void loadAds(String location) {
		new AdLoadTask().execute(location);
	}

	/** 广告加载完成(非空)后调用 */
	public void showAds(ArrayList<CJsonAd> ads) {
	}

	/** 解析服务器返回的 return 字段 */
	private static JSONObject parseReturn(SoapObject result) throws Exception {
		// A null result throws a NullPointerException here, and each caller's catch turns that
		// into the generic data-error dialog.
		return NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
	}

	private class PointTopicTask extends BaseAsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			return WebServiceApi.queryTopicByUser(params[0], params[1], Long.valueOf(params[2]));
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				JSONObject obj = parseReturn(result);
				// Code "0" means success; any other code shows the server's body text as the
				// message.
				if ("0".equals(obj.getString("code"))) {
					refreshPoints();
				} else {
					MessageDialog.create(BaseActivity.this, obj.getString("body"), true).show();
				}
			} catch (Exception e) {
				MessageDialog.create(BaseActivity.this, "数据错误，请稍后重试", true).show();
			}
		}
	}

	private class SendCommentTask extends BaseAsyncTask<String, Void, SoapObject> {
		private final String commentType;

		SendCommentTask(String commentType) {
			this.commentType = commentType;
		}

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			return WebServiceApi.replyTopic("uploadTopicComment", params[0], getLoginUser(),
					Long.valueOf(params[1]), params[2], params[3]);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			dismissProgress();
			try {
				JSONObject obj = parseReturn(result);
				if ("0".equals(obj.getString("code"))) {
					onCommentPosted(commentType);
				} else {
					MessageDialog.create(BaseActivity.this, obj.getString("body"), true).show();
				}
			} catch (Exception e) {
				MessageDialog.create(BaseActivity.this, "数据错误，请稍后重试", true).show();
			}
		}
	}

	private class AdLoadTask extends BaseAsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Requests ads for the given location. Code "1" shows the body as a message; code "0"
			// turns each array element into a CJsonAd with Gson.
			return WebServiceApi.queryByLocation("getAppAds", "2", params[0]);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				Gson gson = new Gson();
				JSONObject obj = parseReturn(result);
				String code = obj.getString("code");
				if ("1".equals(code)) {
					MessageDialog.create(BaseActivity.this, obj.getString("body"), true).show();
				} else if ("0".equals(code)) {
					JSONArray ary = obj.getJSONArray("body");
					ArrayList<CJsonAd> ads = new ArrayList<CJsonAd>();
					// An empty array skips showAds, so subclasses are only called with at least
					// one ad; any other code leaves the screen unchanged.
					if (ary.length() > 0) {
						for (int i = 0; i < ary.length(); i++) {
							ads.add(gson.fromJson(ary.get(i).toString(), CJsonAd.class));
						}
						showAds(ads);
					}
				}
			} catch (Exception e) {
				MessageDialog.create(BaseActivity.this, "数据错误，请稍后重试", true).show();
			}
		}
	}
}
