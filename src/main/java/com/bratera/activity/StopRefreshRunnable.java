/*
 * Implements Runnable: when run, it tells the list view of the query task's owning activity that
 * its pull-to-refresh has finished.
 */
package com.bratera.activity;

class StopRefreshRunnable implements Runnable {

    final LookMyYuYueInfoActivity.YuyueQueryTask task;

    StopRefreshRunnable(LookMyYuYueInfoActivity.YuyueQueryTask task) {
        this.task = task;
    }

    @Override
	public void run() {
        this.task.owner.refreshListView.onRefreshComplete();
    }
}
