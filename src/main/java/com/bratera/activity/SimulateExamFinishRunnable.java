/*
 * Finishes the exam activity and applies the push-right exit animations; the transition call comes
 * after finish() so it applies to this exit.
 */
package com.bratera.activity;

import com.kestrel.dtmos.R;

class SimulateExamFinishRunnable implements Runnable {
    final TraineeSimulateExamActivity activity;

    SimulateExamFinishRunnable(TraineeSimulateExamActivity traineeSimulateExamActivity) {
        this.activity = traineeSimulateExamActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
