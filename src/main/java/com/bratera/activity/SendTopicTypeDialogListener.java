/*
 * Applies the choice from the topic-type list dialog. It stores the group id, flags that a group
 * was chosen, shows the matching menuItems label and dismisses the dialog.
 */
package com.bratera.activity;

import android.content.DialogInterface;

import com.bratera.e.AppConfig;

class SendTopicTypeDialogListener implements DialogInterface.OnClickListener {
    final TraineeSendNewTopicActivity activity ;

    SendTopicTypeDialogListener(TraineeSendNewTopicActivity traineeSendNewTopicActivity) {
        this.activity = traineeSendNewTopicActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Group ids start at 1
        this.activity.groupId = i + 1;
        this.activity.hasGroup = true;
        // The clicked index i indexes AppConfig.menuItems directly: for example, i = 0 shows
        // menuItems[0] and stores groupId 1.
        this.activity.selectTv.setText(AppConfig.menuItems[i]);
        dialogInterface.dismiss();
    }
}
