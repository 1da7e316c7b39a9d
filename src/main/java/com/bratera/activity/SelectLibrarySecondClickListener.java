/*
 * Handles a tap on an item in the second library list. The tapped Libbean becomes certAdapter's
 * selection and drivingAdapter's selection is cleared. The icon picks a carType code from "1" to
 * "5", which is stored with isDriving false, and sets a matching libName.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.bratera.model.Libbean;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SelectLibrarySecondClickListener implements View.OnClickListener {
    final TraineeSelectQLibraryActivity activity ;

    SelectLibrarySecondClickListener(TraineeSelectQLibraryActivity traineeSelectQLibraryActivity) {
        this.activity = traineeSelectQLibraryActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // view.getTag() must hold a Libbean; it is cast twice, here and in the switch, and any
        // other type throws ClassCastException.
        this.activity.certAdapter.setSelected((Libbean) view.getTag());
        this.activity.certAdapter.notifyDataSetChanged();
        this.activity.drivingAdapter.setSelected((Libbean) null);
        this.activity.drivingAdapter.notifyDataSetChanged();
        // Example: a tap on the item with icon7 stores carType "3" and isDriving false, and sets
        // libName to 危险品.
        switch (((Libbean) view.getTag()).getIcon()) {
            case R.drawable.icon5:
                this.activity.sharedPrefs.putString("carType", "1");
                this.activity.sharedPrefs.putBoolean("isDriving", false);
                this.activity.libName = "教练员";
                return;
            case R.drawable.icon6:
                this.activity.sharedPrefs.putString("carType", "2");
                this.activity.sharedPrefs.putBoolean("isDriving", false);
                this.activity.libName = "货运";
                return;
            case R.drawable.icon7:
                this.activity.sharedPrefs.putString("carType", "3");
                this.activity.sharedPrefs.putBoolean("isDriving", false);
                this.activity.libName = "危险品";
                return;
            case R.drawable.icon8:
                this.activity.sharedPrefs.putString("carType", "4");
                this.activity.sharedPrefs.putBoolean("isDriving", false);
                this.activity.libName = "客运";
                return;
            case R.drawable.icon9:
                this.activity.sharedPrefs.putString("carType", "5");
                this.activity.sharedPrefs.putBoolean("isDriving", false);
                this.activity.libName = "出租车";
                return;
            // Unmatched icons leave sharedPrefs and libName unchanged, even though the adapter
            // selections have already moved.
            default:
                return;
        }
    }
}
