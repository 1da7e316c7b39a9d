/*
 * Passes the rating and comment from the rating dialog's submit callback straight to the
 * activity's submitQuestion, with no checks or changes of its own.
 */
package com.bratera.activity;

import com.bratera.widget.RatingDialog;

class SendRatingCallbackForwarder implements RatingDialog.RatingSubmitListener {
    final TraineeSendRatingSchoolActivity activity ;

    SendRatingCallbackForwarder(TraineeSendRatingSchoolActivity traineeSendRatingSchoolActivity) {
        this.activity = traineeSendRatingSchoolActivity;
    }

    @Override
    public void onRatingSubmitted(String rating, String comment) {
        this.activity.submitQuestion(rating, comment);
    }
}
