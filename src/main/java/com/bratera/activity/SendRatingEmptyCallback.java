/*
 * Cancel handler for the rating dialog that does nothing, so cancelling neither submits a rating
 * nor changes the activity.
 */
package com.bratera.activity;

import com.bratera.widget.RatingDialog;

class SendRatingEmptyCallback implements RatingDialog.RatingCancelListener {
    final TraineeSendRatingSchoolActivity activity ;

    SendRatingEmptyCallback(TraineeSendRatingSchoolActivity traineeSendRatingSchoolActivity) {
        this.activity = traineeSendRatingSchoolActivity;
    }

    @Override
    public void onRatingCancelled() {
    }
}
