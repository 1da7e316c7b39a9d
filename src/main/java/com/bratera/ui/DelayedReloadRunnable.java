package com.bratera.ui;

/**
 * When run, it only ends the refresh of the host's refreshListView.
 */
class DelayedReloadRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment host;

    DelayedReloadRunnable(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refreshListView.onRefreshComplete();
    }
}
