/*
 * Opens SchoolRankingInfoDetailActivity for a tapped school row. It passes the ApplyFragment's
 * schoolList entry at that position as the "listInfo" extra, plus trainType "4". Rows must follow
 * schoolList's order, and the cast throws at runtime unless CJsonSchoolInfo is Serializable.
 */
package com.bratera.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bratera.activity.SchoolRankingInfoDetailActivity;

import java.io.Serializable;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyFragment fragment;

    SchoolItemClickListener(ApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), SchoolRankingInfoDetailActivity.class);
        //传递对象
        intent.putExtra("listInfo", (Serializable) fragment.schoolList.get(position));
        intent.putExtra("trainType","4");
        fragment.startActivity(intent);
    }
}
