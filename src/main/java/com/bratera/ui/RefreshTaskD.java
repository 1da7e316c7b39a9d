package com.bratera.ui;

class RefreshTaskD implements Runnable{
	final ChooseSchoolAndCoachFragment.SparringLoadTask host;
	RefreshTaskD(ChooseSchoolAndCoachFragment.SparringLoadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the SparringLoadTask's owning fragment.
        host.outer.refreshListView.onRefreshComplete();
    }
}
