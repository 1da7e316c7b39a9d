/*
 * Dialog button listener that dismisses the dialog and then finishes the exam activity; it submits
 * no answers and does not touch examTimer.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class SimulateExamExitListener implements DialogInterface.OnClickListener {
    final TraineeSimulateExamActivity activity;

    SimulateExamExitListener(TraineeSimulateExamActivity traineeSimulateExamActivity) {
        this.activity = traineeSimulateExamActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
