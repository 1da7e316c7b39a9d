package com.bratera.activity;

/**
 * Runnable that calls onRefreshComplete() on the activity's pullRefreshList when run.
 */
class OldCoachPlanRefreshRunnable implements Runnable {
    final TraineeMyCoachPlanOldActivity activity;

    OldCoachPlanRefreshRunnable(TraineeMyCoachPlanOldActivity traineeMyCoachPlanOldActivity) {
        this.activity = traineeMyCoachPlanOldActivity;
    }

    @Override
    public void run() {
        this.activity.pullRefreshList.onRefreshComplete();
    }
}
