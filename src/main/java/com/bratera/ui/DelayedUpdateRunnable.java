package com.bratera.ui;

/**
 * When run, it only switches the host's refreshListView to its no-data state.
 */
class DelayedUpdateRunnable implements Runnable {
    final ChooseSchoolAndCoachFragment host;

    DelayedUpdateRunnable(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refreshListView.showNoData();
    }
}
