/*
 * Hides the topic operations panel. It clears optionsShown, looks up the fragment tagged
 * ShowTopicOperateFragment and removes it with the transaction passed in at construction.
 */
package com.bratera.activity;

import android.support.v4.app.FragmentTransaction;

import com.bratera.ui.TopicOperateFragment;

class TopicDetailRemoveFragmentRunnable implements Runnable {
	final TraineeTopicDetailActivity activity;
    private final FragmentTransaction transaction ;

	TopicDetailRemoveFragmentRunnable(TraineeTopicDetailActivity traineeTopicDetailActivity, FragmentTransaction fragmentTransaction) {
		this.activity = traineeTopicDetailActivity;
		this.transaction = fragmentTransaction;
	}

	@Override
	public void run() {
		this.activity.optionsShown = false;
		TopicOperateFragment topicOperateFragment = (TopicOperateFragment) this.activity.getSupportFragmentManager().findFragmentByTag("ShowTopicOperateFragment");
		// When no fragment has that tag, the transaction is left uncommitted, but optionsShown has
		// still been set to false.
		if (topicOperateFragment != null) {
			this.transaction.remove(topicOperateFragment).commit();
		}
	}
}
