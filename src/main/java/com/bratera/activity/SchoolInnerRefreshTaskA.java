/*
 * Runnable that ends the pull-to-refresh state on the list of the activity owning the given
 * CoachListTask.
 */
package com.bratera.activity;

class SchoolInnerRefreshTaskA implements Runnable {
	final MiaxisSchoolContentActivity.CoachListTask owner;

	SchoolInnerRefreshTaskA(MiaxisSchoolContentActivity.CoachListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshListView.onRefreshComplete();
	}
}
