/*
 * Removes the category overlay from NewsFragment. toggleItemDialog begins the transaction and
 * posts this runnable with a 100 ms delay; the overlay is found by its "TAG_SHOW_DLG" tag and
 * removed with a right-slide animation.
 */
package com.bratera.ui;

import android.support.v4.app.FragmentTransaction;

import com.kestrel.dtmos.R;

/**
 * 延迟移除分类弹出层的runnable
 */
class DismissItemDialogRunnable implements Runnable {
    final NewsFragment fragment;

    private final FragmentTransaction transaction;

    DismissItemDialogRunnable(NewsFragment fragment, FragmentTransaction transaction) {
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        NewsListFragment dialgFragment = (NewsListFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("TAG_SHOW_DLG");
        // If no fragment carries the tag, the transaction is never committed and dialogClosed
        // keeps its current value.
        if (dialgFragment != null) {
            transaction.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
            transaction.remove(dialgFragment).commit();
            // This is set only after the remove is committed, so callers that check dialogClosed
            // treat the overlay as open until it is actually gone.
            fragment.dialogClosed = true;
        }
    }
}
