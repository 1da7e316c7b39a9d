/*
 * Ends TraineeReserveFragment's pull-to-refresh animation; finishRefresh posts it 100 ms after an
 * error or an empty page.
 */
package com.bratera.ui;

class ReserveRefreshStopRunnable implements Runnable {
    final TraineeReserveFragment fragment;

    ReserveRefreshStopRunnable(TraineeReserveFragment traineeReserveFragment) {
        fragment = traineeReserveFragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();
    }
}
