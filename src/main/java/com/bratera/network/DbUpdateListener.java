/*
 * Positive-button handler for the question-bank update prompt. It may clear the version
 * preference, passes the owner's split update fields to DatabaseHelper.executeUpgrade, and shows a
 * toast reporting whether the upgrade succeeded.
 */
package com.bratera.network;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bratera.database.DatabaseHelper;

class DbUpdateListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    DbUpdateListener(final UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.checkBox.isChecked()) {
            owner.prefs.putBoolean("version",
                    false);
        }
        DatabaseHelper dbhandler = new DatabaseHelper(
                owner.context);
        // updateFiles comes from splitting the pending update string in showUpdateDialog, so that
        // method must have filled it before this button can run.
        boolean dbResult = dbhandler
                .executeUpgrade(owner.updateFiles);
        if (dbResult) {
            Toast.makeText(owner.context, "更新成功！", 200).show();
        } else {
            Toast.makeText(owner.context, "更新失败！", 200)
                    .show();
        }
    }
}
