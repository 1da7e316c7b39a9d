/*
 * Switches the host list to coach ranking. rankingType becomes "2", and tabType becomes 2 unless
 * it is 1, in which case it stays 1. The type button then reads "教练", the list refreshes and the
 * category popup closes.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CoachSelectListener implements View.OnClickListener {
    final ChooseSchoolAndCoachFragment host;

    CoachSelectListener(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (host.tabType != 1) {
            host.tabType = 2;
            host.rankingType = "2";
        } else {
            host.rankingType = "2";
        }
        host.switchTypeButton.setText("教练");
        host.refreshList();
        host.categoryPopup.dismiss();
    }
}
