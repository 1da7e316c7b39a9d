package com.bratera.ui;

/**
 * Reaches the fragment through the task's outer field to end the refresh of its refreshListView.
 */
class InnerRefreshRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment.CoachLoadTask host;

    InnerRefreshRunnable(ChooseSchoolAndCoachFragment.CoachLoadTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.outer.refreshListView.onRefreshComplete();
    }
}
