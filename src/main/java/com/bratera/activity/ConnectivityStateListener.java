/*
 * Connectivity callback that reacts only to state changes, asking MainActivity to recheck the
 * network; idle and busy reports are ignored.
 */
package com.bratera.activity;

import com.bratera.receiver.ConnectivityReceiver;

class ConnectivityStateListener implements ConnectivityReceiver.ConnectivityCallback {
	final MainActivity activity;

	ConnectivityStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateIdle() {
	}

	@Override
	public void onStateBusy() {
	}

	@Override
	public void onStateChanged() {
		activity.checkNetwork();
	}
}
