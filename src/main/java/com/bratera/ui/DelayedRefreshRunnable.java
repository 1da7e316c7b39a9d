package com.bratera.ui;

/**
 * When run, it only switches the host's refreshListView to its no-data state.
 */
class DelayedRefreshRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment host;

    DelayedRefreshRunnable(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refreshListView.showNoData();
    }
}
