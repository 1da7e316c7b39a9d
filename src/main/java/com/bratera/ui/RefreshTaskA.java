package com.bratera.ui;

class RefreshTaskA implements Runnable{
	final ChooseSchoolAndCoachFragment.CoachLoadTask host;
	RefreshTaskA(ChooseSchoolAndCoachFragment.CoachLoadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the CoachLoadTask's owning fragment.
        host.outer.refreshListView.onRefreshComplete();
    }
}
