package com.bratera.activity;

import android.util.DisplayMetrics;
import android.view.Display;

class TraineeMessageCenterLayoutTask implements Runnable {

	TraineeMessageCenterLayoutTask(TraineeMessageCenterActivity activity) {
		this.activity = activity;
	}

	final TraineeMessageCenterActivity activity;

	@Override
	public void run() {
		// cursorIv must already be laid out, since getHeight returns 0 before layout.
		this.activity.cursorPadding = this.activity.cursorIv.getHeight() - 1;
		Display display = this.activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrices = new DisplayMetrics();
		display.getMetrics(metrices);
		int halfWidth = metrices.widthPixels / 2;
		// Example: width 1080 and cursorIv height 100 give cursorPadding 99 and offset 540 - 99 = 441.
		this.activity.cursorOffset = halfWidth - this.activity.cursorPadding;
	}
}
