/*
 * Times a practice session from when the service starts until it is destroyed. onStartCommand
 * creates a Timer with a task that repeats every second and one that repeats every minute. tick
 * broadcasts the elapsed time as HH:mm:ss. checkClock and onDestroy send a save broadcast through
 * saveRecord whenever the whole-minute count has grown past savedMinutes. Both lock the service,
 * so a periodic save and the final save cannot report the same minute twice.
 */
package com.bratera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.bratera.config.AppConfig;
import com.bratera.network.SharedPrefs;
import com.bratera.util.SaveTimeReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 计时练习服务: 每秒广播 AppConfig.timerAction (附带 "time" 已计时长), 满 5 分钟起每分钟
 * 广播 SaveTimeReceiverAction 保存学时记录 (前 5 分钟新增, 之后更新), 停止时保存最后的时长.
 */
public class TimeService extends Service {
	// 计时中; 定时任务只在为 true 时执行
	boolean running = false;
	/**
	 * Created for each session in onStartCommand and cancelled in onDestroy.
	 */
	private Timer timer;
	// 开始计时的开机时长 (毫秒), 不受修改系统时间影响
	private long startMillis;
	/**
	 * Wall-clock start time in "yyyy-MM-dd HH:mm:ss" form, sent as startTime with every save.
	 */
	private String startTime;
	private String outId;
	// 最近一次保存的分钟数
	private int savedMinutes = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands that arrive while running are ignored, so a second Timer is never
		// scheduled and the start point is kept.
		if (!running) {
			outId = AppConfig.outId;
			if (outId == null || "".equals(outId)) {
				outId = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("outId", "");
			}
			startMillis = SystemClock.elapsedRealtime();
			startTime = format(new Date());
			savedMinutes = 0;
			running = true;
			timer = new Timer();
			// The first tick comes after one second and the first check after one minute.
			timer.schedule(new ClockTickTask(this), 1000, 1000);
			timer.schedule(new ClockCheckTask(this), 60 * 1000, 60 * 1000);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		synchronized (this) {
			if (running) {
				running = false;
				timer.cancel();
				// Example: stopping after 3 minutes 40 seconds gives 3. checkClock never saves
				// below 5 minutes, so savedMinutes is still 0 and the 3 minutes are saved here.
				// Stopping under one minute gives 0, and nothing is sent.
				int minutes = elapsedMinutes();
				// 不满一分钟不保存
				if (minutes > savedMinutes) {
					saveRecord(minutes);
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * 更新计时显示
	 */
	void tick() {
		long seconds = (SystemClock.elapsedRealtime() - startMillis) / 1000;
		Intent intent = new Intent(AppConfig.timerAction);
		// Example: 3725 seconds formats as 01:02:05.
		intent.putExtra("time", String.format(Locale.CHINA, "%02d:%02d:%02d",
				seconds / 3600, seconds % 3600 / 60, seconds % 60));
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 满 5 分钟后每分钟保存一次学时
	 */
	synchronized void checkClock() {
		int minutes = elapsedMinutes();
		// Example: a check at minute 6 with savedMinutes 5 saves 6. A second check that falls in
		// the same minute is skipped by minutes > savedMinutes.
		if (running && minutes >= 5 && minutes > savedMinutes) {
			saveRecord(minutes);
		}
	}

	private void saveRecord(int minutes) {
		// Set before the broadcast so the next comparison in checkClock or onDestroy sees the new
		// value.
		savedMinutes = minutes;
		Intent intent = new Intent(SaveTimeReceiver.saveTimeAction);
		intent.putExtra("outId", outId);
		intent.putExtra("startTime", startTime);
		// endTime comes from the wall clock, while mins comes from elapsedRealtime, so the two can
		// disagree if the system clock was changed.
		intent.putExtra("endTime", format(new Date()));
		intent.putExtra("mins", String.valueOf(minutes));
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private int elapsedMinutes() {
		// Integer division truncates: 299,999 ms counts as 4 minutes.
		return (int) ((SystemClock.elapsedRealtime() - startMillis) / 60000);
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}
}
