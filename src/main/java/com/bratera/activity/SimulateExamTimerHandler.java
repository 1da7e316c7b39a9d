/*
 * Main-thread end of the exam countdown. On message code 0 it cancels and clears examTimer and
 * asks for submit confirmation. For any other code it shows the examTime text prepared by the
 * timer task.
 */
package com.bratera.activity;

import android.os.Handler;
import android.os.Message;

class SimulateExamTimerHandler extends Handler {
    final TraineeSimulateExamActivity activity;

    SimulateExamTimerHandler(TraineeSimulateExamActivity traineeSimulateExamActivity) {
        this.activity = traineeSimulateExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // message.what carries the remaining seconds; zero means time is up
        if (message.what == 0) {
            this.activity.examTimer.cancel();
            this.activity.examTimer = null;
            this.activity.showSubmitConfirm();
            return;
        }
        // The message code itself is not shown; the label takes the string the timer task stored
        // in examTime.
        this.activity.countdownTextView.setText(this.activity.examTime);
    }
}
