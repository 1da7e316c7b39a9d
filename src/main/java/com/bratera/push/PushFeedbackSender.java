/*
 * Posts one notification per push that opens MainActivity when tapped. The title is the text, or a
 * default line when the title is empty.
 */
package com.bratera.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.kestrel.dtmos.R;
import com.bratera.activity.MainActivity;

/**
 * 收到个推消息后在通知栏提示, 点击打开应用首页.
 */
public class PushFeedbackSender {
	private static final String CHANNEL_ID = "dtmos_push";
	/**
	 * Static counter that starts at 1000 and increases with each notification, so each push gets
	 * its own entry instead of replacing the last one.
	 */
	private static int notificationId = 1000;
	private Context context;

	public PushFeedbackSender(Context context) {
		this.context = context;
	}

	/**
	 * 显示推送通知. 无标题时 (消息无法解析) 显示默认提示.
	 */
	public void handlePush(String code, String id, String title) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// A channel is required from API 26 for notifications to show; creating an existing
			// channel again changes nothing.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP reuses
		// MainActivity if it is already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Every notification uses request code 0, so they all share one PendingIntent;
		// FLAG_IMMUTABLE is added only from API 23, where it exists.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
		String text = (title == null || "".equals(title)) ? "您有一条新消息" : title;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(notificationId++, builder.build());
	}
}
