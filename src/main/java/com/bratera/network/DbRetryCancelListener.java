/*
 * Negative-button handler for the question-bank prompt: if the check box is ticked, it writes
 * false to the version preference, which showUpdateDialog reads before offering that prompt.
 */
package com.bratera.network;

import android.content.DialogInterface;

class DbRetryCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    DbRetryCancelListener(final UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.checkBox.isChecked()) {
            owner.prefs
            .putBoolean("version", false);
        }
    }
}
