/*
 * Lists traffic-sign categories and, on a tap, opens SchoolNewsDetailActivity with the entry's id
 * string and a type of "2". The entries are built once, when the class loads, into a static list
 * shared by all instances. The adapter and the click handler both read that list, so a row's
 * position maps straight to its entry. No title extra is sent from this screen.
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
 * 交通标识
 *
 */
public class TrafficListActivity extends BaseActivity  implements AdapterView.OnItemClickListener{

    /**
     * The third constructor argument is a numeric string that getKid() returns and the click
     * handler forwards as "id". Drawables repeat after the ninth entry: the tenth and eleventh
     * reuse rules_1 and rules_2.
     */
    private static List<KnowledgeListBean> signItems = new ArrayList<KnowledgeListBean>();

    static {
        signItems.add(new KnowledgeListBean(R.drawable.rules_1, "警告标识","3475"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_2, "禁令标识","3476"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_3, "指示标识","3477"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_4, "指路标识","3478"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_5, "旅游标识","3479"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_6, "道路施工安全标识","3480"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_7, "辅助标识","3481"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_8, "禁止标识","3482"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_9, "指示标线","3483"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_1, "警告标线","3484"));
        signItems.add(new KnowledgeListBean(R.drawable.rules_2, "道路施工安全设施、置示例","3485"));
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
        // initViews must already have set listView when this runs.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("交通标识");

        // The adapter shares signItems with onItemClick, so row N of the list is signItems.get(N).
        adapter = new KnowledgeAdapter(this, signItems);
        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SchoolNewsDetailActivity.class);
        // Worked case: tapping the first row sends id "3475" together with type "2".
        intent.putExtra("id", signItems.get(position).getKid());
        intent.putExtra("type", "2");
        startActivity(intent);
    }
}
