/*
 * Handles a tap on a tab in the old coach-plan screen's horizontal strip. It finds which child of
 * centerHorizonParent was tapped, then centers and colors that tab. It shows the loading view over
 * reserveFrame and reloads plans from page 1.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class OldCoachPlanTabClickListener implements View.OnClickListener {
    final TraineeMyCoachPlanOldActivity activity;

    OldCoachPlanTabClickListener(TraineeMyCoachPlanOldActivity traineeMyCoachPlanOldActivity) {
        this.activity = traineeMyCoachPlanOldActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The tapped tab is found by reference comparison; a view that is not one of the children
        // changes nothing and starts no load.
        for (int i = 0; i < this.activity.centerHorizonParent.getChildCount(); i++) {
            if (view == this.activity.centerHorizonParent.getChildAt(i)) {
                this.activity.selectedIndex = i;
                this.activity.centerScrollView.setCenter(this.activity.selectedIndex);
                this.activity.centerScrollView.setColor(this.activity.selectedIndex);
                // Skips showLoading when a loading view is already showing, so a second one is not
                // added.
                if (!this.activity.loadingHelper.isLoading()) {
                    this.activity.loadingHelper.showLoading(this.activity, this.activity.reserveFrame);
                }
                // The page is reset to 1 so the reload for the new tab starts from its first page.
                this.activity.page = 1;
                this.activity.loadMode = 1;
                this.activity.loadPlans();
            }
        }
    }
}
