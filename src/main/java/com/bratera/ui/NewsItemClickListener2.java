/*
 * Passes a tapped row of NewsListFragment's list to its NewsItemListener as the matching NewsItems
 * entry. Nothing happens when no listener is set.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener2 implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;
    NewsItemClickListener2(NewsListFragment f) {
        fragment = f;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // newsItems is filled in the same order as the title adapter, so row 1 maps to
        // newsItems.get(0).
        if (fragment.itemClickListener != null) {
            // the list has a header row, so positions start at 1
            fragment.itemClickListener.onNewsItemClick(fragment.newsItems.get(position - 1));
        }
    }
}
