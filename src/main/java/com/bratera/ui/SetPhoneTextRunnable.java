/*
 * Copies the fragment's phoneText into its phoneEdit; setVerifyParams posts it with a delay.
 */
package com.bratera.ui;

class SetPhoneTextRunnable implements Runnable {
    final ForgetPwdSecondFragment fragment;

    SetPhoneTextRunnable(ForgetPwdSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.phoneEdit.setText(fragment.phoneText);
    }
}
