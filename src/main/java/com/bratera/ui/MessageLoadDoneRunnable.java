/*
 * Ends the pull-to-refresh animation of the fragment that owns a finished MessageLoadTask; the
 * task posts it 100 ms after a page is shown.
 */
package com.bratera.ui;

class MessageLoadDoneRunnable implements Runnable {
    final com.bratera.ui.TraineeMessageFragment2.MessageLoadTask task;

    MessageLoadDoneRunnable(com.bratera.ui.TraineeMessageFragment2.MessageLoadTask messageLoadTask) {
        task = messageLoadTask;
    }

    @Override
    public void run() {
       task.fragment.refreshListView.onRefreshComplete();
    }
}
