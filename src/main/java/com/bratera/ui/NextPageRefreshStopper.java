/*
 * Stops the pull-to-refresh indicator on NewsFragment's list; parseNews posts it 100 ms after a
 * page of rows is handed to the adapter.
 */
package com.bratera.ui;

class NextPageRefreshStopper implements Runnable {
    final NewsFragment fragment;

    NextPageRefreshStopper(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();

    }
}
