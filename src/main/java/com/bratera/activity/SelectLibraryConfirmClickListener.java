/*
 * Confirms the question-library choice by returning result code 10 and closing the picker with the
 * push-right animations. The body matches the close listener, so the result code alone does not
 * tell the caller which button was used.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SelectLibraryConfirmClickListener implements View.OnClickListener {
    final TraineeSelectQLibraryActivity activity ;

    SelectLibraryConfirmClickListener(TraineeSelectQLibraryActivity traineeSelectQLibraryActivity) {
        this.activity = traineeSelectQLibraryActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.activity.setResult(10);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
