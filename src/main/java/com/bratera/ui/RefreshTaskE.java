package com.bratera.ui;

class RefreshTaskE implements Runnable{
	final RefreshListFragment.ReloadTask host;
	RefreshTaskE(RefreshListFragment.ReloadTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the ReloadTask's owning fragment.
        host.owner.refreshView.stopRefresh();
    }
}
