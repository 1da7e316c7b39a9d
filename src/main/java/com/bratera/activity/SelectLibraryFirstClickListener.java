/*
 * Handles a tap on an item in the first library list. It marks the tapped Libbean selected in
 * drivingAdapter and clears certAdapter's selection, so only one list shows a choice. It then maps
 * the item's icon resource to a carType code stored in sharedPrefs, sets isDriving to true and
 * sets libName.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.bratera.model.Libbean;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SelectLibraryFirstClickListener implements View.OnClickListener {
    final TraineeSelectQLibraryActivity activitySelectQLibrayActivity ;

    SelectLibraryFirstClickListener(TraineeSelectQLibraryActivity traineeSelectQLibraryActivity) {
        this.activitySelectQLibrayActivity = traineeSelectQLibraryActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The view's tag must be a Libbean; any other type throws ClassCastException here and
        // again at the switch.
        this.activitySelectQLibrayActivity.drivingAdapter.setSelected((Libbean) view.getTag());
        this.activitySelectQLibrayActivity.drivingAdapter.notifyDataSetChanged();
        this.activitySelectQLibrayActivity.certAdapter.setSelected((Libbean) null);
        this.activitySelectQLibrayActivity.certAdapter.notifyDataSetChanged();
        // The icon resource id is the only key for the choice: for example, an item with icon2
        // stores carType "A2" and sets libName to 货车.
        switch (((Libbean) view.getTag()).getIcon()) {
            case R.drawable.icon1:
                this.activitySelectQLibrayActivity.sharedPrefs.putString("carType", "C1");
                this.activitySelectQLibrayActivity.sharedPrefs.putBoolean("isDriving", true);
                this.activitySelectQLibrayActivity.libName = "小车";
                return;
            case R.drawable.icon2:
                this.activitySelectQLibrayActivity.sharedPrefs.putString("carType", "A2");
                this.activitySelectQLibrayActivity.sharedPrefs.putBoolean("isDriving", true);
                this.activitySelectQLibrayActivity.libName = "货车";
                return;
            case R.drawable.icon3:
                this.activitySelectQLibrayActivity.sharedPrefs.putString("carType", "A1");
                this.activitySelectQLibrayActivity.sharedPrefs.putBoolean("isDriving", true);
                this.activitySelectQLibrayActivity.libName = "客车";
                return;
            case R.drawable.icon4:
                this.activitySelectQLibrayActivity.sharedPrefs.putString("carType", "D");
                this.activitySelectQLibrayActivity.sharedPrefs.putBoolean("isDriving", true);
                this.activitySelectQLibrayActivity.libName = "摩托";
                return;
            // An icon outside icon1 to icon4 still moves the adapter selections, but sharedPrefs
            // and libName keep their previous values.
            default:
                return;
        }
    }
}
