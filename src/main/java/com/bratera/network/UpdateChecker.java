/*
 * Drives the app and question-bank update prompts. checkUpdate queries the web service on a
 * background task when a network is available. onPostExecute parses the JSON reply; when the
 * server version code is higher than the installed one, it sets versionName to true and calls
 * showApkDialog. showUpdateDialog instead consumes AppConfig.pendingUpdateInfo, a
 * semicolon-separated string of download URL, optional description and database version, and
 * offers either an app prompt or a database prompt. The dialog listeners and UpdateHandler read
 * and write this object's package-private fields, so each dialog must be built before its buttons
 * act.
 */
package com.bratera.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;
import com.bratera.model.CJsonVersionInfo;
import com.bratera.g.BaseAsyncTask;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.ProgressDialogView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import org.json.JSONObject;

/**
 * 版本升级检测功能.
 */
public class UpdateChecker {

	Context context = null;
	SharedPrefs prefs = null;
	/**
	 * The value "0" means no app update; showUpdateDialog only offers the app prompt when this
	 * differs.
	 */
	String downloadUrl = "0";// 下载路径
	/**
	 * Fields split from the pending update string. DbUpdateListener passes them to the database
	 * upgrade.
	 */
	String updateFiles[];
	private String dbVersion = "0";// dbversion
	/**
	 * Holds the check box of whichever dialog was inflated last; listeners read it when a button
	 * is pressed.
	 */
	CheckBox checkBox;
	ProgressDialogView progressDialog;
	String fileName = null;
	private boolean checking = false;
	/** 菜单里手动检查时为 true: 已是最新版本也要告知 */
	public boolean reportCurrent = false;
	private Handler handler = new Handler();

	/**
	 * Result strings posted here are handled by UpdateHandler, which shows the update dialog
	 * through this object.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new UpdateHandler(this);
	/**
	 * 异步版本查询任务.
	 */
	private class VersionQueryTask extends BaseAsyncTask<Object, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(Object... params) throws Exception {
			return queryVersion(params);
		}
		
		protected SoapObject queryVersion(Object... params) throws Exception {
			SoapObject result = WebServiceApi.queryByKind(
					"getVersion", "1","1");
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				Gson gson = new Gson();
				// An absent return property becomes an empty string, and any failure to parse it
				// falls to the catch below, which shows the generic retry message.
				JSONObject resultObj = NBSJSONObjectInstrumentation.init(null == result
						.getProperty("return") ? "" : result.getProperty("return")
						.toString());
				// Code 0 carries version JSON in body, and code 1 carries an error text in body.
				// Any other code shows nothing.
				String code = resultObj.getString("code");
				if ("1".equals(code)) {
					// 1 为失败
					MessageDialog.create(context, resultObj.getString("body"), true).show();
				} else if ("0".equals(code)) {
					CJsonVersionInfo updateInfo = gson.fromJson(resultObj.getString("body"), CJsonVersionInfo.class);
					int nowVerionCode = NetworkUtils.getVersionCode(context);
					// A non-numeric versionCode throws and ends in the catch. For example,
					// installed 12 against server 13 opens the prompt; server 12 only reports
					// "already current" when reportCurrent is true.
					int apkVersioncode = Integer.parseInt(updateInfo.getVersionCode());

					if (nowVerionCode < apkVersioncode) {
						// Resets the flag so that showApkDialog shows the prompt even if an
						// earlier cancel had cleared it.
						prefs.putBoolean("versionName", true);
						showApkDialog(updateInfo.getContent(), updateInfo.getPath());
					} else if (reportCurrent) {
						MessageDialog.create(context, "当前已是最新版本", true).show();
					}
				}
			} catch (Exception e) {
				MessageDialog.create(context, "更新遇到问题, 请稍后再试", true).show();
			}
		}
	}

	/**
	 * 构造方法.
	 * 
	 * @param context
	 *            应用程序上下文对象
	 */
	public UpdateChecker(Context context) {
		this.context = context;
		this.prefs = new SharedPrefs(context, SharedPrefs.DEFAULT_NAME);
	}

	/**
	 * 版本升级检测
	 */
	public void checkUpdate() {
		NetworkUtils.isNetworkAvailable(context);
		//检测网络状态
		if (NetworkUtils.isNetworkAvailable(context)) {
			(new VersionQueryTask()).execute();
		} else {
			MessageDialog.create(context, "网络连接失败！", true).show();
		}
	}
	
	public void showApkDialog(String content, final String path) {

		// The context must be an Activity, or this cast throws.
		final Activity activity = (Activity) context;
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_view_item,
				null);
		checkBox = (CheckBox) layout.findViewById(R.id.digcheckbox);
		// The opt-out box is hidden, so the user cannot tick it in this dialog.
		checkBox.setVisibility(View.GONE);
		boolean apkVersionCode = prefs.getBoolean("versionName", true);
		if (apkVersionCode) {
			new AlertDialog.Builder(context)
					.setTitle("应用更新")
					.setMessage("发现新版本是否更新应用?\n" + content)
					.setView(layout)
					.setPositiveButton("是", new ApkDownloadListener( this, path, activity))
					.setNegativeButton("否", new ApkCancelListener( this)).show();
		}
	}
	/**
	 * 显示应用或题库更新对话框
	 * @param isShowCorrect 为0时不显示
	 * */
	public void showUpdateDialog(int isShowCorrect) {
		// A value of zero skips the method entirely.
		if (isShowCorrect != 0) {
			// The pending string is consumed once: it is split, then cleared. For example,
			// a/app.apk;notes;5 gives downloadUrl a/app.apk, description notes and dbVersion 5. A
			// two-field string gives no description, because only length 3 is read as having one.
			if (null != AppConfig.pendingUpdateInfo && AppConfig.pendingUpdateInfo.indexOf(";") != -1) {
				updateFiles = AppConfig.pendingUpdateInfo.split(";");
				AppConfig.pendingUpdateInfo = null;
				downloadUrl = updateFiles[0];// 下载路径
				dbVersion = updateFiles[updateFiles.length - 1];// dbversion
			}
			// With no new pending string, fields left by an earlier call are reused.
			if (updateFiles != null) {
				String updates = updateFiles.length == 3 ? updateFiles[2] : "";// 更新内容
				final Activity activity = (Activity) context;
				LayoutInflater inflater = activity.getLayoutInflater();
				View layout = inflater.inflate(R.layout.dialog_view_item,
						null);
				checkBox = (CheckBox) layout.findViewById(R.id.digcheckbox);
				boolean dbVersions = prefs.getBoolean("version", true);
				// The app prompt takes precedence; the question-bank prompt appears only when no
				// app prompt is due. The app prompt's negative button is DbCancelListener, which
				// clears versionName.
				if (prefs.getBoolean("versionName", true) && !downloadUrl.equals("0")) {
					new AlertDialog.Builder(context)
							.setTitle("应用更新")
							.setMessage("发现新版本是否更新应用?\n" + updates)
							.setView(layout)
							.setPositiveButton("是", new ApkInstallListener( this, activity))
							.setNegativeButton("否", new DbCancelListener(this)).show();
				} else if (dbVersions && !dbVersion.equals("0")) {
						new AlertDialog.Builder(context)
								.setTitle("题库更新")
								.setMessage("是否更新题库?")
								.setView(layout)
								.setPositiveButton("是", new DbUpdateListener(this))
								.setNegativeButton("否", new DbRetryCancelListener(this))
								.show();
				}
			}
		}

	}

}
