package com.bratera.activity;

import com.bratera.receiver.HomeKeyWatcher;

/**
 * Rechecks the network each time the watcher reports the home key.
 */
class NetworkChangeListener implements HomeKeyWatcher.HomeKeyListener {
	final MainActivity activity;

	NetworkChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomePressed() {
		activity.checkNetwork();
	}
}
