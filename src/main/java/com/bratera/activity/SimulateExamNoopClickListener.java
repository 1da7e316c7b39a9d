/*
 * Click listener tied to the exam activity that only reports the click to NBSEventTrace and
 * changes no exam state.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SimulateExamNoopClickListener implements View.OnClickListener {
    final TraineeSimulateExamActivity activity;

    SimulateExamNoopClickListener(TraineeSimulateExamActivity traineeSimulateExamActivity) {
        this.activity = traineeSimulateExamActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
    }
}
