/*
 * Downloads an APK from the intent's uriPath into the app's files directory, then opens the
 * installer. onStartCommand resolves the target file, posts an ongoing progress notification and
 * starts ApkDownloadThread with this service. getDataSource streams the response into apkFile and
 * sends percentages to progressHandler as messages through sendPercent. updateProgress refreshes
 * the notification until 100, then launches the installer and stops the service. The volatile
 * stopped flag is shared with the download loop, and onDestroy sets it to end the loop early.
 */
package com.bratera.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.kestrel.dtmos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本 APK (intent 附带 uriPath 与 fileName), 通知栏显示进度, 下载完成后打开安装界面.
 */
public class UpdateAPKService extends Service {
	private static final String CHANNEL_ID = "dtmos_update";
	/**
	 * The same id is used for every notify and cancel, so each update replaces the single download
	 * notification.
	 */
	private static final int NOTIFICATION_ID = 0x3f00;

	String tag = "UpdateAPKService";
	// 下载地址
	String dataSource;
	// 置为 true 后下载线程结束
	volatile boolean stopped = false;
	private String fileName;
	private File apkFile;
	/**
	 * Starts at -1 so the first percentage, including 0, is always shown.
	 */
	private int lastPercent = -1;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	private UpdateProgressHandler progressHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		progressHandler = new UpdateProgressHandler(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26; on older versions the builder ignores the
		// channel id.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing uriPath stops the service at once.
		if (intent == null || intent.getStringExtra("uriPath") == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		dataSource = intent.getStringExtra("uriPath");
		fileName = intent.getStringExtra("fileName");
		if (fileName == null || "".equals(fileName)) {
			fileName = "update.apk";
		}
		File dir = getExternalFilesDir(null);
		// Falls back to internal storage when getExternalFilesDir returns null.
		apkFile = new File(dir == null ? getFilesDir() : dir, fileName);
		// Reset so that a new start after a finished or cancelled download runs the loop again.
		stopped = false;
		builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("正在下载新版本")
				.setProgress(100, 0, false)
				.setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
		new ApkDownloadThread(this).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	/**
	 * 下载 url 到 apkFile, 按百分比把进度交给 progressHandler; 完成后结束下载线程.
	 */
	void getDataSource(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		InputStream in;
		try {
			in = connection.getInputStream();
		} catch (Exception e) {
			// If the connection fails, the notification is removed and the service stopped before
			// the exception reaches the caller.
			notificationManager.cancel(NOTIFICATION_ID);
			stopSelf();
			throw e;
		}
		FileOutputStream out = new FileOutputStream(apkFile);
		try {
			// This is -1 when the server sends no length; in that case only the final 100 is
			// reported.
			int total = connection.getContentLength();
			long done = 0;
			byte[] buf = new byte[8192];
			int len;
			while (!stopped && (len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				done += len;
				if (total > 0) {
					// done is a long, so done * 100 does not overflow on large files. Example:
					// 1,015,808 of 2,031,616 bytes gives 50. Every 8 KB chunk sends a message even
					// when the percentage is unchanged.
					sendPercent((int) (done * 100 / total));
				}
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		// A download cut short by stopped never reports 100, so the installer is not opened on a
		// partial file.
		if (!stopped) {
			sendPercent(100);
		}
		stopped = true;
	}

	private void sendPercent(int percent) {
		Message msg = progressHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("Percent", percent);
		msg.setData(bundle);
		progressHandler.sendMessage(msg);
	}

	/**
	 * 更新通知栏进度; 100% 时打开安装界面并结束服务.
	 */
	void updateProgress(int percent) {
		// Drops repeated percentages, so the notification is rebuilt roughly once per percent
		// instead of once per chunk.
		if (percent == lastPercent) {
			return;
		}
		lastPercent = percent;
		if (percent < 100) {
			builder.setProgress(100, percent, false).setContentText(percent + "%");
			notificationManager.notify(NOTIFICATION_ID, builder.build());
			return;
		}
		notificationManager.cancel(NOTIFICATION_ID);
		Intent install = new Intent(Intent.ACTION_VIEW);
		// The content URI uses the authority packageName + ".fileprovider", which has to match the
		// FileProvider declared for the app.
		install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile),
				"application/vnd.android.package-archive");
		// NEW_TASK is required when starting an activity from a Service. The read grant lets the
		// installer open the content URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
		stopSelf();
	}
}
