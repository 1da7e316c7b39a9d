/*
 * Runnable that calls onRefreshComplete on the favourites activity's refreshListView.
 */
package com.bratera.activity;

class TraineeFavListRefresher implements Runnable {

	final TraineeFavListActivity activity;

	TraineeFavListRefresher(TraineeFavListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
