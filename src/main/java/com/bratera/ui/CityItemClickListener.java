/*
 * Handles a tap in the city list. It records the position as cityIndex and highlights it. When
 * that city's code is non-null, it stores the code as cityCode and passes provinceCode, cityCode
 * and the city name to the fragment's listener, if one is set.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final AreaChooseFragment fragment;

    CityItemClickListener(AreaChooseFragment areaChooseFragment) {
        fragment = areaChooseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.cityIndex = i;
        fragment.cityAdapter.setCitySelected(fragment.cityIndex);
        if (fragment.cities.get(fragment.cityIndex).getCode() != null) {
            fragment.cityCode = fragment.cities.get(fragment.cityIndex).getCode();

            if (fragment.getListener() != null) {
                fragment.getListener().onAreaSelected(fragment.provinceCode, fragment.cityCode, fragment.cities.get(fragment.cityIndex).getName());
            }
        }
    }
}
