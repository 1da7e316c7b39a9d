package com.bratera.ui;

class RefreshTaskD implements Runnable{
	final RefreshListFragment.ReloadTask host;
	RefreshTaskD(RefreshListFragment.ReloadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the ReloadTask's owning fragment.
        host.owner.refreshView.stopRefresh();
    }
}
