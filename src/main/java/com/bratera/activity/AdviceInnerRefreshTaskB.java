/*
 * Runnable that ends the pull-to-refresh state on the advice list of the activity owning the given
 * LoadAdviceTask.
 */
package com.bratera.activity;

class AdviceInnerRefreshTaskB implements Runnable {
	final MyAdviceActivity.LoadAdviceTask owner;

	AdviceInnerRefreshTaskB(MyAdviceActivity.LoadAdviceTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.pullToRefresh.onRefreshComplete();
	}
}
