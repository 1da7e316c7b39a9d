/*
 * Decides the launcher's next screen. On first launch it writes firstIn as false and opens
 * GuideViewDemoActivity; otherwise it opens MainActivity. In both cases the launcher finishes, so
 * Back does not return to it.
 */
package com.bratera.activity;

import android.content.Intent;

class LaunchNavigationRunnable implements Runnable {
	final LauncherActivity activity;
	private final boolean firstLaunch;

	LaunchNavigationRunnable(LauncherActivity activity, boolean firstLaunch) {
		this.activity = activity;
		this.firstLaunch = firstLaunch;
	}

	@Override
	public void run() {
		if (firstLaunch) {
			// this time is the first in app
			activity.sharedPrefs.putBoolean("firstIn", false);
			Intent intent = new Intent(activity, GuideViewDemoActivity.class);
			activity.startActivity(intent);
			activity.finish();

		} else {
			// go to main
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
