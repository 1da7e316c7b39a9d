package com.bratera.ui;

class RefreshTaskE implements Runnable{
	final ChooseSchoolAndCoachFragment.SparringLoadTask host;
	RefreshTaskE(ChooseSchoolAndCoachFragment.SparringLoadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the SparringLoadTask's owning fragment.
        host.outer.refreshListView.onRefreshComplete();
    }
}
