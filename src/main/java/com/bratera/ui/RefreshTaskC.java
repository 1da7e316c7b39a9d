package com.bratera.ui;

class RefreshTaskC implements Runnable{
	final RefreshListFragment.LoadMoreTask host;
	RefreshTaskC(RefreshListFragment.LoadMoreTask task) { host = task; }
    @Override
    public void run() {
        // Ends the refresh indicator of the LoadMoreTask's owning fragment.
        host.owner.refreshView.stopRefresh();
    }
}
