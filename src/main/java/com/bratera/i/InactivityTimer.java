/*
 * Keeps one pending countdown on a single daemon thread. Each onActivity call cancels it and
 * starts a new 300-second one, and shutdown cancels it and stops the executor for good.
 */
package com.bratera.i;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面无操作 5 分钟后自动关闭.
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			// Daemon, so the timer thread does not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * 有操作: 重新开始计时.
	 */
	public void onActivity() {
		cancel();
		// After shutdown no new countdown is scheduled, so later calls are ignored.
		if (!timer.isShutdown()) {
			inactivityFuture = timer.schedule(new ActivityFinisher(activity), INACTIVITY_DELAY_SECONDS,
					TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown() {
		cancel();
		timer.shutdown();
	}
}
