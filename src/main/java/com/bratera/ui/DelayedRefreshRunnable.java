package com.bratera.ui;

/**
 * When run, it only ends the refresh of the host's refreshListView.
 */
class DelayedRefreshRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment host;

    DelayedRefreshRunnable(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refreshListView.onRefreshComplete();
    }
}
