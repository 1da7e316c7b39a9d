package com.bratera.activity;

import com.bratera.widget.wv.WheelTimeDialog;

/**
 * Queries sign-in records for the date picked in the wheel dialog.
 */
class SignDetailDatePickedListener implements WheelTimeDialog.OnDatePickedListener {
    final TraineeSignDetailActivity activity ;

    SignDetailDatePickedListener(TraineeSignDetailActivity traineeSignDetailActivity) {
        this.activity = traineeSignDetailActivity;
    }

    @Override
    public void onDatePicked(int year, int month, int day, int hour, int minute) {
        // The date is not zero-padded: month 3 and day 5 give a trailing "-3-5". Hour and minute
        // are ignored.
        this.activity.selectedTime = String.format("%d-%d-%d", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)});
        this.activity.currentTimeText.setText(this.activity.selectedTime);
        if (!this.activity.loadingHelper.isShowing()) {
            this.activity.loadingHelper.show(this.activity, this.activity.listContainer);
        }
        // The same string shown to the user is passed to QuerySignInfoTask.
        this.activity.new QuerySignInfoTask().execute(new String[]{this.activity.selectedTime});
    }

    @Override
    public void onDateCancelled() {
    }
}
