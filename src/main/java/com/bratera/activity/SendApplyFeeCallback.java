/*
 * When the fee dialog is confirmed, rebuilds the activity's topicInfo sentence from selectedDate
 * and the schoolName preference. It adds the fee when one was entered. It sends empty message 0 to
 * messageHandler only after the text is complete.
 */
package com.bratera.activity;

import com.bratera.widget.DialogHelper;

class SendApplyFeeCallback implements DialogHelper.FeeConfirmListener {
    final TraineeSendApplyInfoActivity activity ;

    SendApplyFeeCallback(TraineeSendApplyInfoActivity traineeSendApplyInfoActivity) {
        this.activity = traineeSendApplyInfoActivity;
    }

    @Override
    public void onFeeConfirmed(String fee) {
        // topicInfo is reset first, so repeated confirmations never append to an earlier sentence.
        this.activity.topicInfo = "";
        TraineeSendApplyInfoActivity traineeSendApplyInfoActivity = this.activity;
        traineeSendApplyInfoActivity.topicInfo = new StringBuilder(String.valueOf(traineeSendApplyInfoActivity.topicInfo)).append("我于").append(this.activity.selectedDate).append("在").append(this.activity.sharedPrefs.getString("schoolName", "")).append("报名了").toString();
        // An empty fee string leaves out the fee part; fee must not be null, or equals throws.
        if (!fee.equals("")) {
            traineeSendApplyInfoActivity = this.activity;
            traineeSendApplyInfoActivity.topicInfo = new StringBuilder(String.valueOf(traineeSendApplyInfoActivity.topicInfo)).append(", 报名费 :").append(fee).append("元").toString();
        }
        this.activity.messageHandler.sendEmptyMessage(0);
    }
}
