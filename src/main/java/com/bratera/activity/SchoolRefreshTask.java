/*
 * Runnable that ends the pull-to-refresh state on the given MiaxisSchoolContentActivity's list.
 */
package com.bratera.activity;

class SchoolRefreshTask implements Runnable {
	final MiaxisSchoolContentActivity activity;

	SchoolRefreshTask(MiaxisSchoolContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
