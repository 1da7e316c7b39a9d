package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Shows the uploading dialog first, then starts a new SubmitApplyTask with no arguments on each
 * click.
 */
class SendApplyUploadClickListener implements View.OnClickListener {
    final TraineeSendApplyInfoActivity.ApplyInfoHandler holder ;

    SendApplyUploadClickListener(TraineeSendApplyInfoActivity.ApplyInfoHandler applyInfoHandler) {
        this.holder = applyInfoHandler;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.holder.activity.getProgressDialog().show("正在上传报名数据");
        this.holder.activity.new SubmitApplyTask().execute(new String[0]);
    }
}
