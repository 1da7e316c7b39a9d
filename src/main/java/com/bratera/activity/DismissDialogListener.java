/*
 * Dialog button listener that only dismisses the dialog it was clicked in; onClick never uses the
 * stored BaseActivity.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity holder ;

    DismissDialogListener(BaseActivity baseActivity) {
        this.holder = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
