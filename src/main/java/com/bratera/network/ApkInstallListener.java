/*
 * Positive-button handler for the app prompt in UpdateChecker.showUpdateDialog. Unlike
 * ApkDownloadListener, it reads the URL from owner.downloadUrl, which showUpdateDialog set from
 * the first field of the pending update string. It then starts UpdateAPKService with that URL and
 * its file name.
 */
package com.bratera.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratera.service.UpdateAPKService;

class ApkInstallListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    private final Activity activity;

    ApkInstallListener(final UpdateChecker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.checkBox.isChecked()) {
            owner.prefs.putBoolean("versionName",
                    false);
        }
        // File name is the part after the last '/'. For example, x/y/app.apk yields app.apk.
        owner.fileName = owner.downloadUrl.substring(owner.downloadUrl
                .lastIndexOf("/") + 1, owner.downloadUrl.length());
        Intent intent = new Intent();
        intent.putExtra("uriPath", owner.downloadUrl);
        intent.putExtra("fileName", owner.fileName);
        intent.setClass(owner.context, UpdateAPKService.class);
        activity.startService(intent);
    }
}
