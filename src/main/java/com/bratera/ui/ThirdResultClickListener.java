/*
 * Handles the dialog shown after a successful password save by closing the host activity.
 */
package com.bratera.ui;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ThirdResultClickListener implements View.OnClickListener {
    final ForgetPwdThirdFragment.SavePwdTask task;

    ThirdResultClickListener(ForgetPwdThirdFragment.SavePwdTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        task.fragment.getActivity().finish();
        // Called right after finish() so that the exit plays the slide-right animations.
        task.fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
