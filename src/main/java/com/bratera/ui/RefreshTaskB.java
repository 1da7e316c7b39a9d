package com.bratera.ui;

class RefreshTaskB implements Runnable{
	final ChooseSchoolAndCoachFragment.SchoolLoadTask host;
	RefreshTaskB(ChooseSchoolAndCoachFragment.SchoolLoadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the SchoolLoadTask's owning fragment.
        host.outer.refreshListView.onRefreshComplete();
    }
}
