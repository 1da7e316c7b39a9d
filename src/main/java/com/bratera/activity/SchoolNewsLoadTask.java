package com.bratera.activity;

/**
 * Runnable that calls refreshListView.onRefreshComplete() on the given activity when it runs.
 */
class SchoolNewsLoadTask implements Runnable {
	final SchoolNewsActivity activity;

	SchoolNewsLoadTask(SchoolNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
