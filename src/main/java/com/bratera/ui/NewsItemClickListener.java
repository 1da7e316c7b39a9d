/*
 * Opens NewsDetailActivity for a tapped article row. The article's bean from NewsFragment.newsList
 * is passed as the Serializable extra "news", and the new screen slides in from the left.
 */
package com.bratera.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.kestrel.dtmos.R;
import com.bratera.activity.NewsDetailActivity;

import java.io.Serializable;

/**
 * 查看详情
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), NewsDetailActivity.class);
        // List position p maps to newsList index p-1, so position 0 has no entry and get(-1) would
        // throw. The cast fails if the bean is not Serializable.
        intent.putExtra("news", (Serializable) fragment.newsList.get(position-1));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
