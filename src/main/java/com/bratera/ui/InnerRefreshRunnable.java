package com.bratera.ui;

/**
 * Reaches the fragment through the task's outer field to show the no-data state.
 */
class InnerRefreshRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment.CoachLoadTask host;

    InnerRefreshRunnable(ChooseSchoolAndCoachFragment.CoachLoadTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.outer.refreshListView.showNoData();
    }
}
