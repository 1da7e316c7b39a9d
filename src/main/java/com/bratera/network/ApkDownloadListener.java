/*
 * Positive-button handler for the app-update dialog built by UpdateChecker.showApkDialog. It may
 * clear the versionName preference, takes a file name from the URL passed at construction, and
 * starts UpdateAPKService with the URL and file name as extras.
 */
package com.bratera.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratera.service.UpdateAPKService;

class ApkDownloadListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    private final String url;
    private final Activity activity;

    ApkDownloadListener(final UpdateChecker owner, String url, Activity activity) {
        this.owner = owner;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.checkBox.isChecked()) {
            owner.prefs.putBoolean("versionName",
                    false);
        }
        // Keeps the text after the last '/', so a/b/app.apk gives app.apk. With no slash,
        // lastIndexOf returns -1 and the whole URL is used. The result is also stored on the
        // owner.
        owner.fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        Intent intent = new Intent();
        intent.putExtra("uriPath", url);
        intent.putExtra("fileName", owner.fileName);
        intent.setClass(owner.context, UpdateAPKService.class);
        activity.startService(intent);
    }
}
