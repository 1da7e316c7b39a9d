/*
 * Reloads the cities for the chosen province. It queries areas whose parent_code is provinceCode,
 * replaces the fragment's cities list with the result, highlights the province, passes the cities
 * to the city adapter, and then calls refreshActivity.
 */
package com.bratera.ui;

class ProvinceLoadRunnable implements Runnable {
    final com.bratera.ui.ProvinceItemClickListener clickListener;

    ProvinceLoadRunnable(com.bratera.ui.ProvinceItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public void run() {
        StringBuffer stringbuffer = new StringBuffer(" parent_code = " + clickListener.fragment.provinceCode);

        // Unlike the list built in onCreateView, this list gets no "全部" placeholder, so index 0 is
        // a real city.
        clickListener.fragment.cities = clickListener.fragment.areaDao.queryAreas(stringbuffer.toString());
        clickListener.fragment.provinceAdapter.setProvinceSelected(clickListener.fragment.provinceIndex);
        clickListener.fragment.cityAdapter.setItems(clickListener.fragment.cities);
        clickListener.fragment.refreshActivity();
    }
}
