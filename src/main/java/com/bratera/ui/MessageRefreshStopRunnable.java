/*
 * Ends TraineeMessageFragment2's pull-to-refresh animation; finishRefresh posts it 100 ms after an
 * error or an empty page.
 */
package com.bratera.ui;

class MessageRefreshStopRunnable implements Runnable {
    final TraineeMessageFragment2 fragment;

    MessageRefreshStopRunnable(TraineeMessageFragment2 fragment2) {
        fragment = fragment2;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();
    }
}
