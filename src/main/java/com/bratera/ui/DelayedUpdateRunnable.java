package com.bratera.ui;

/**
 * When run, it only ends the refresh of the host's refreshListView.
 */
class DelayedUpdateRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment host;

    DelayedUpdateRunnable(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refreshListView.onRefreshComplete();
    }
}
