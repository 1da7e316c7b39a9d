/*
 * Click listener tied to a SaveScoreTask that only reports the click to NBSEventTrace; it changes
 * no state in the task or its activity.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ExamResultNoopClickListener implements View.OnClickListener {
    final TraineeSimulateExamResultActivity.SaveScoreTask holder;

    ExamResultNoopClickListener(TraineeSimulateExamResultActivity.SaveScoreTask saveScoreTask) {
        this.holder = saveScoreTask;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
    }
}
