/*
 * Handles a tap in the province list. A tap on row 0, the placeholder, with a listener set reports
 * an empty province and city named "全部". Any other row takes that row's code as provinceCode and,
 * when the code is non-empty, shows a wait message and then reloads the cities through
 * ProvinceLoadRunnable.
 */
package com.bratera.ui;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final AreaChooseFragment fragment;

    ProvinceItemClickListener(AreaChooseFragment areaChooseFragment) {
        fragment = areaChooseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.provinceIndex = i;
        if (fragment.provinceIndex != 0 || fragment.getListener() == null) {
            fragment.provinceCode = fragment.provinceAdapter.getItemAt(fragment.provinceIndex).getCode();

            if (fragment.provinceCode != null && !"".equals(fragment.provinceCode)) {
                fragment.forwardMessage("请稍等");
                // Posting runs the query on a later pass of this thread's message loop instead of
                // inside the click callback.
                new Handler().post(new ProvinceLoadRunnable(this));
            }
            return;
        }
        fragment.getListener().onAreaSelected("", "", "全部");
    }
}
