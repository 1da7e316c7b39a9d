package com.bratera.ui;

class RefreshTaskA implements Runnable{
	final RefreshListFragment.LoadTask host;
	RefreshTaskA(RefreshListFragment.LoadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the LoadTask's owning fragment.
        host.owner.refreshView.stopRefresh();
    }
}
