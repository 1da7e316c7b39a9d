/*
 * Ends the pull-to-refresh animation of the fragment that owns a finished ReserveLoadTask; the
 * task posts it 100 ms after a page is shown.
 */
package com.bratera.ui;

class ReserveLoadDoneRunnable implements Runnable {
    final com.bratera.ui.TraineeReserveFragment.ReserveLoadTask task;

    ReserveLoadDoneRunnable(com.bratera.ui.TraineeReserveFragment.ReserveLoadTask reserveLoadTask) {
        task = reserveLoadTask;
    }

    @Override
    public void run() {
       task.fragment.refreshListView.onRefreshComplete();
    }
}
