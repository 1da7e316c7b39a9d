/*
 * Same action as the other FavListLoadTask refresher: calls onRefreshComplete on the owning task's
 * activity's refreshListView.
 */
package com.bratera.activity;

class TraineeFavListSecondInnerRefresher implements Runnable {

	final TraineeFavListActivity.FavListLoadTask owner;

	TraineeFavListSecondInnerRefresher(TraineeFavListActivity.FavListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
