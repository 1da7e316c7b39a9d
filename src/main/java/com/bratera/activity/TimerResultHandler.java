/*
 * Handles the server reply to a start-timing request on the given looper. It dismisses any
 * progress dialog, then reads the JSON in msg.obj. Codes "1" to "4" only show the body text; any
 * other code starts timing: it launches the timer service, stores the body as AppConfig.recordId,
 * sets both BaseActivity timer flags and switches the button to stop. A failure while reading
 * clears both flags.
 */
package com.bratera.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;
import com.bratera.widget.MessageDialog;

import org.json.JSONObject;

class TimerResultHandler extends Handler {
	final MainActivity activity;

	TimerResultHandler(MainActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.getProgressDialog() != null) {
			activity.getProgressDialog().dismiss();
		}
		try {
			JSONObject json = (JSONObject) msg.obj;
			// A null obj does nothing beyond the dialog dismissal.
			if (json != null) {
				// A missing code or body key throws JSONException from getString; the catch below
				// shows the error dialog instead.
				if("1".equals(json.getString("code"))){
					MessageDialog.create(activity, json.getString("body"), true).show();
				}else if("2".equals(json.getString("code"))){
					MessageDialog.create(activity, json.getString("body"), true).show();
				}else if("3".equals(json.getString("code"))){
					MessageDialog.create(activity, json.getString("body"), true).show();
				}else if("4".equals(json.getString("code"))){
					MessageDialog.create(activity, json.getString("body"), true).show();
				}else {
					MessageDialog.create(activity, "请注意, 不满一分钟的学时将不计入成绩里面", true).show();
					// The timing flag is set whether or not the service can be started.
					AppConfig.isTiming = true;
					// 开启后台服务
					if (activity.timerIntent != null) {
						activity.startService(activity.timerIntent);
					}
					AppConfig.recordId = json.getString("body");
					BaseActivity.timerRunning = true;
					BaseActivity.timerActive = true;
					// 当前为计时状态
					activity.startExcText.setText("结束计时");
					activity.startExcText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawer_img11, 0, 0, 0);
				}
			}
		} catch (Exception e) {
			// Any exception clears timerRunning and timerActive.
			MessageDialog.create(activity, "计时出现异常, 请联系管理员", true).show();
			BaseActivity.timerRunning = false;
			BaseActivity.timerActive = false;
		}
	}
}
