/*
 * Stops the pull-to-refresh indicator on NewsFragment's list; finishLoading posts it 100 ms after
 * a load ends without new rows.
 */
package com.bratera.ui;

class FirstPageRefreshStopper implements Runnable {
    final NewsFragment fragment;

    FirstPageRefreshStopper(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();

    }

}
