/*
 * Runnable that ends the pull-to-refresh state on the given MyAdviceActivity's advice list.
 */
package com.bratera.activity;

class AdviceRefreshTask implements Runnable {
	final MyAdviceActivity activity;

	AdviceRefreshTask(MyAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pullToRefresh.onRefreshComplete();
	}
}
