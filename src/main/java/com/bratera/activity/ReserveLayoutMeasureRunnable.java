/*
 * Computes the reserve screen's tab cursor geometry from measured sizes, so it must run after the
 * cursor view has been laid out. Before layout, getHeight() returns 0 and cursorPadding would
 * become -1.
 */
package com.bratera.activity;

import android.util.DisplayMetrics;
import android.view.Display;

class ReserveLayoutMeasureRunnable implements Runnable {
    final TraineeMyReserveActivity activity;

    ReserveLayoutMeasureRunnable(TraineeMyReserveActivity traineeMyReserveActivity) {
        this.activity = traineeMyReserveActivity;
    }

    @Override
    public void run() {
        // Example: a 9-pixel cursor gives padding 8; on a 1080-pixel-wide screen the offset is 360
        // - 8 = 352.
        this.activity.cursorPadding = this.activity.cursor.getHeight() - 1;
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Each of the three tabs takes a third of the screen width
        this.activity.cursorOffset = (displayMetrics.widthPixels / 3) - this.activity.cursorPadding;
    }
}
