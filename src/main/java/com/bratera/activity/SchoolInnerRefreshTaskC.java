/*
 * Runnable that ends the pull-to-refresh state on the list of the activity owning the given
 * SchoolListTask.
 */
package com.bratera.activity;

class SchoolInnerRefreshTaskC implements Runnable {
	final MiaxisSchoolContentActivity.SchoolListTask owner;

	SchoolInnerRefreshTaskC(MiaxisSchoolContentActivity.SchoolListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshListView.onRefreshComplete();
	}
}
