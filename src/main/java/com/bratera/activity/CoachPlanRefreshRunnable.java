package com.bratera.activity;

/**
 * Posted by PlanLoadTask to call onRefreshComplete() on the activity's refreshView.
 */
class CoachPlanRefreshRunnable implements Runnable {
    final TraineeMyCoachPlanActivity.PlanLoadTask holder;

    CoachPlanRefreshRunnable(TraineeMyCoachPlanActivity.PlanLoadTask planLoadTask) {
        this.holder = planLoadTask;
    }

    @Override
    public void run() {
        this.holder.activity.refreshView.onRefreshComplete();
    }
}
