/*
 * Closes the question-library picker: after logging the click it sets result code 10, finishes the
 * activity and applies the push-right animations. The animation call follows finish() so it
 * applies to this exit.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SelectLibraryCloseClickListener implements View.OnClickListener {
    final TraineeSelectQLibraryActivity activity ;

    SelectLibraryCloseClickListener(TraineeSelectQLibraryActivity traineeSelectQLibraryActivity) {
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
