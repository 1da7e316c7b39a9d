/*
 * Handles the dialog button shown when the code request returns "1", by finishing the host
 * activity.
 */
package com.bratera.ui;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SendCodeClickListener implements View.OnClickListener {
    final ForgetPwdSecondFragment.SendCodeTask task;

    SendCodeClickListener(ForgetPwdSecondFragment.SendCodeTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The fragment must still be attached, since getActivity() is used without a null check.
        task.fragment.getActivity().finish();
        task.fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
