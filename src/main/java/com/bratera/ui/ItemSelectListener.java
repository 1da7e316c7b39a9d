/*
 * Handles a category picked in the overlay. It stores the category's ID and PID in NewsFragment,
 * shows its name, shows the loading layer if it is not already up, and starts a first-page load
 * with DefaultNewsTask.
 */
package com.bratera.ui;

import com.bratera.model.NewsItems;

class ItemSelectListener implements NewsListFragment.NewsItemListener {
    final NewsFragment fragment;

    ItemSelectListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewsItemClick(NewsItems item) {
        // Integer.parseInt throws NumberFormatException if the ID or PID is not numeric, and
        // nothing here catches it.
        fragment.itemId = Integer.parseInt(item.getID());
        fragment.pid = Integer.parseInt(item.getPID());
        fragment.itemNameView.setText(item.getNAME());

        if (!fragment.loader.isLoading()) {
            fragment.loader.showLoading(fragment.getActivity(), fragment.loadingLayout);
        }
        fragment.pageNo = 1;
        fragment.loadMode = 1;
        // DefaultNewsTask increments loadGeneration when it is constructed, so any list task
        // already in flight discards its response.
        fragment.new DefaultNewsTask().execute();
    }

}
