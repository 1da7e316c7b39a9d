package com.bratera.activity;

/**
 * Second FavListLoadTask refresher; it also ends the favourites list refresh.
 */
class TraineeFavListSecondInnerRefresher implements Runnable {

	final TraineeFavListActivity.FavListLoadTask owner;

	TraineeFavListSecondInnerRefresher(TraineeFavListActivity.FavListLoadTask paramFavListLoadTask) {
		this.owner = paramFavListLoadTask;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
