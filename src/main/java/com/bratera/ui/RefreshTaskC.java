package com.bratera.ui;

class RefreshTaskC implements Runnable{
	final ChooseSchoolAndCoachFragment.SchoolLoadTask host;
	RefreshTaskC(ChooseSchoolAndCoachFragment.SchoolLoadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the SchoolLoadTask's owning fragment.
        host.outer.refreshListView.onRefreshComplete();
    }
}
