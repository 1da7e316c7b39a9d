/*
 * When the no-fee dialog is confirmed, rebuilds topicInfo as the sign-up sentence from
 * selectedDate and the stored schoolName, with no fee part. It then sends empty message 0 to
 * messageHandler.
 */
package com.bratera.activity;

import com.bratera.widget.DialogHelper;

class SendApplyNoFeeCallback implements DialogHelper.NoFeeConfirmListener {
    final TraineeSendApplyInfoActivity activity ;

    SendApplyNoFeeCallback(TraineeSendApplyInfoActivity traineeSendApplyInfoActivity) {
        this.activity = traineeSendApplyInfoActivity;
    }

    @Override
    public void onNoFeeConfirmed() {
        // Resetting to an empty string first keeps text from an earlier confirmation out of the
        // sentence; a missing schoolName preference contributes "".
        this.activity.topicInfo = "";
        TraineeSendApplyInfoActivity traineeSendApplyInfoActivity = this.activity;
        traineeSendApplyInfoActivity.topicInfo = new StringBuilder(String.valueOf(traineeSendApplyInfoActivity.topicInfo)).append("我于").append(this.activity.selectedDate).append("在").append(this.activity.sharedPrefs.getString("schoolName", "")).append("报名了").toString();
        this.activity.messageHandler.sendEmptyMessage(0);
    }
}
