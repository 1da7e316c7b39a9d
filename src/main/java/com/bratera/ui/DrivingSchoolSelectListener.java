/*
 * Switches the host list to driving school ranking. rankingType becomes "1", and tabType becomes 3
 * unless it is 1, in which case it stays 1. The type button then reads "驾校", the list refreshes
 * and the category popup closes.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DrivingSchoolSelectListener implements View.OnClickListener {
    final ChooseSchoolAndCoachFragment host;

    DrivingSchoolSelectListener(ChooseSchoolAndCoachFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (host.tabType != 1) {
            host.tabType = 3;
            host.rankingType = "1";
        } else {
            host.rankingType = "1";
        }
        host.switchTypeButton.setText("驾校");
        host.refreshList();
        host.categoryPopup.dismiss();
    }
}
