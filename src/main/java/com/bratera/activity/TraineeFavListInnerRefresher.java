/*
 * Runnable that reaches the favourites activity through FavListLoadTask and calls
 * onRefreshComplete on refreshListView.
 */
package com.bratera.activity;

class TraineeFavListInnerRefresher implements Runnable {

	final TraineeFavListActivity.FavListLoadTask owner;

	TraineeFavListInnerRefresher(TraineeFavListActivity.FavListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
