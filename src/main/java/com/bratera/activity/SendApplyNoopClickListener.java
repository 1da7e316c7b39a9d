/*
 * Click listener held by an ApplyInfoHandler that only reports the click to NBSEventTrace and
 * changes no state in the handler or its activity.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SendApplyNoopClickListener implements View.OnClickListener {
    final TraineeSendApplyInfoActivity.ApplyInfoHandler holder ;

    SendApplyNoopClickListener(TraineeSendApplyInfoActivity.ApplyInfoHandler applyInfoHandler) {
        this.holder = applyInfoHandler;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
    }
}
