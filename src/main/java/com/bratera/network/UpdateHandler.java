/*
 * Handles update-check results posted as message strings. It dismisses the owner's progress
 * dialog, then does one of three things: reports failure on "error", reports that nothing is
 * newer, or stores the string in AppConfig.pendingUpdateInfo, re-enables both prompt preferences
 * and calls showUpdateDialog(1).
 */
package com.bratera.network;

import android.os.Handler;
import android.os.Message;

import com.bratera.config.AppConfig;
import com.bratera.widget.ConfirmDialog;

class UpdateHandler extends Handler{

    final UpdateChecker owner;
    UpdateHandler(final UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String result = (String) msg.obj;
        if (null != owner.progressDialog) {
            owner.progressDialog.dismiss();
        }
        if (!result.equals("error")) {
            // The first field is the app URL and the last is the database version, with 0 meaning
            // no update. For example, 0;0 shows the up-to-date dialog, while 0;0;7 stores the
            // string and leads to a question-bank prompt.
            String[] aa = result.split(";");
            String apk = aa[0];
            String db = aa[aa.length - 1];
            if (apk.equals("0") && db.equals("0")) {
                new ConfirmDialog(owner.context, "已是最新版本!",
                        null).show();
            } else {
                AppConfig.pendingUpdateInfo = result;
                owner.prefs.putBoolean("versionName", true);
                owner.prefs.putBoolean("version", true);
                owner.showUpdateDialog(1);
            }
        } else {
            new ConfirmDialog(owner.context, "更新失败!",
                    null).show();
        }
    }
}
