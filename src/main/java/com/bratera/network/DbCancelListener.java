/*
 * Negative-button handler for the app prompt shown by showUpdateDialog: if the check box is
 * ticked, it writes false to versionName, so showUpdateDialog skips that prompt next time.
 */
package com.bratera.network;

import android.content.DialogInterface;

class DbCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    DbCancelListener(final UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.checkBox.isChecked()) {
            owner.prefs.putBoolean("versionName",
                    false);
        }
    }
}
