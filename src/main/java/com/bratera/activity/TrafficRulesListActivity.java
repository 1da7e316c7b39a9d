/*
 * Lists traffic-law documents and, on a tap, opens SchoolNewsDetailActivity with the entry's id,
 * its title and a type of "2". The static list is built once when the class loads. Both the
 * adapter and the click handler read it, so the click position selects the entry. listView is set
 * in initViews, and later steps depend on it.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.KnowledgeAdapter;
import com.bratera.model.KnowledgeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通法规
 *
 */
public class TrafficRulesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The ids do not follow row order: the fourth row carries "3413" and the fifth "3412". Lookups
     * go by position, so reordering these add calls changes which id each row sends.
     */
    private static List<KnowledgeListBean> ruleItems = new ArrayList<KnowledgeListBean>();

    static {
        ruleItems.add(new KnowledgeListBean(R.drawable.rules_1, "机动车驾驶证申请和使用规定","3409"));
        ruleItems.add(new KnowledgeListBean(R.drawable.rules_2, "酒驾新规","3410"));
        ruleItems.add(new KnowledgeListBean(R.drawable.rules_3, "中华人民共和国道路交通安全法","3411"));
        ruleItems.add(new KnowledgeListBean(R.drawable.rules_4, "中华人民共和国道路交通安全法实施条例","3413"));
        ruleItems.add(new KnowledgeListBean(R.drawable.rules_5, "中国人民共和国刑法","3412"));
    }

    private ListView listView;
    private KnowledgeAdapter adapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_common_layout);
    }

    @Override
    protected void initViews() {
        listView = (ListView)findViewById(R.id.knowledge_list);
    }

    @Override
    protected void bindListeners() {
        // listView is assigned in initViews, so calling this earlier would throw a
        // NullPointerException.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("交通法规");

        adapter = new KnowledgeAdapter(this, ruleItems);
        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SchoolNewsDetailActivity.class);
        intent.putExtra("id", ruleItems.get(position).getKid());
        // Unlike the sign list, this screen also forwards the title, which getKname() reads from
        // the same entry.
        intent.putExtra("titleName",ruleItems.get(position).getKname());
        intent.putExtra("type", "2");
        startActivity(intent);
    }
}
