/*
 * Reacts to a date picked for sign-in details. It formats the year, month and day into
 * selectedTime and shows that text. It puts the loading view over listContainer unless one is
 * already showing, and starts a LoadSignDetailTask for that date.
 */
package com.bratera.activity;

import com.bratera.widget.wv.OnTimePickedListener;

class SignDetailDatePickedListener implements OnTimePickedListener {
    final TraineeSignDetailActivity activity ;

    SignDetailDatePickedListener(TraineeSignDetailActivity traineeSignDetailActivity) {
        this.activity = traineeSignDetailActivity;
    }

    @Override
    public void onTimeChange(String serverTime, String clientTime, int year, int month, int day, int hour, int minute, int second) {
        // %d adds no zero padding, so month 3 and day 7 end in "-3-7", not "-03-07"; the time
        // arguments and the two time strings are not used.
        this.activity.selectedTime = String.format("%d-%d-%d", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)});
        this.activity.currentTimeText.setText(this.activity.selectedTime);
        if (!this.activity.loadingHelper.isLoading()) {
            this.activity.loadingHelper.showLoading(this.activity, this.activity.listContainer);
        }
        // The same string shown to the user is passed to LoadSignDetailTask.
        this.activity.new LoadSignDetailTask().execute(new String[]{this.activity.selectedTime});
    }

    /**
     * Does nothing, so cancelling keeps the previous selectedTime and the list as they were.
     */
    public void onDateCancelled() {
    }
}
