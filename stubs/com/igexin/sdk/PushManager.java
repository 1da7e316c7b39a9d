// Stand-in for the Getui push SDK's PushManager: there is no push server, so initialize records that push was started and hands the app's receiver a client id (broadcast "com.igexin.sdk.action.<app id>", extras action 10002 and clientid), and feedback is accepted once it was.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private volatile boolean initialized;
	private final String clientId = UUID.randomUUID().toString().replace("-", "");

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		initialized = true;
		Intent intent = new Intent("com.igexin.sdk.action." + appId(context)).setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return initialized && taskid != null && messageid != null;
	}

	/** The manifest's PUSH_APPID meta-data, else the last part of the package name. */
	private static String appId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("PUSH_APPID") != null) {
				return info.metaData.getString("PUSH_APPID");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 用包名
		}
		String name = context.getPackageName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
