/*
 * Runnable that ends the pull-to-refresh state on the list of the activity owning the given
 * SchoolListTask.
 */
package com.bratera.activity;

class SchoolUpdateRefreshTask implements Runnable {
	final MiaxisSchoolContentActivity.SchoolListTask owner;

	SchoolUpdateRefreshTask(MiaxisSchoolContentActivity.SchoolListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshListView.onRefreshComplete();
	}
}
