/*
 * Runnable that ends the pull-to-refresh state on the list of the activity owning the given
 * CoachListTask.
 */
package com.bratera.activity;

class SchoolInnerRefreshTaskB implements Runnable {
	final MiaxisSchoolContentActivity.CoachListTask owner;

	SchoolInnerRefreshTaskB(MiaxisSchoolContentActivity.CoachListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshListView.onRefreshComplete();
	}
}
