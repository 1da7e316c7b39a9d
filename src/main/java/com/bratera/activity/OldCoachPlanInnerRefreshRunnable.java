package com.bratera.activity;

/**
 * Makes the same onRefreshComplete() call on pullRefreshList, reached through a LoadPlanTask.
 */
class OldCoachPlanInnerRefreshRunnable implements Runnable {
    final TraineeMyCoachPlanOldActivity.LoadPlanTask holder;

    OldCoachPlanInnerRefreshRunnable(TraineeMyCoachPlanOldActivity.LoadPlanTask loadPlanTask) {
        this.holder = loadPlanTask;
    }

    @Override
    public void run() {
        this.holder.activity.pullRefreshList.onRefreshComplete();
    }
}
