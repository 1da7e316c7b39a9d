/*
 * Shows a fixed list of driving-lesson guide articles, bundled as local HTML assets, and opens the
 * tapped one in HtmlLoadDetailActivity. The static list is filled once when the class loads and is
 * shared by every instance of this screen. initData hands that list to KnowledgeAdapter2, and
 * onItemClick reads the same list by position. The adapter order and the click lookup therefore
 * stay in step. listView must be set by initViews before bindListeners and initData use it.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.KnowledgeAdapter2;
import com.bratera.model.KnowledgeListBean;

import java.util.ArrayList;
import java.util.List;

/** 学车还要知道的那些事 **/
public class TraineeApplyShouldKnowsActivity extends BaseActivity  implements AdapterView.OnItemClickListener {

    private ListView listView;
    private KnowledgeAdapter2 adapter;
    private static List<KnowledgeListBean> knowledgeItems=new ArrayList<KnowledgeListBean>();
    static{
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg02,"2015最新版学车择校指南（新手必看）","file:///android_asset/news/knows/news1.html"));
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg03,"选择驾校的七个关键词","file:///android_asset/news/knows/news2.html"));
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg04,"(2015版)学车流程：学车体检考试相关规定","file:///android_asset/news/knows/news3.html"));
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg05,"学车指南 - 学车体检项目流程和须知","file:///android_asset/news/knows/news4.html"));
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg06,"考驾照有四关，学交规是关键","file:///android_asset/news/knows/news5.html"));
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg07,"机动车驾驶员申领、办理、增驾、换证指南","file:///android_asset/news/knows/news6.html"));
        knowledgeItems.add(new KnowledgeListBean(R.drawable.newsimg08,"学车指南 - 色盲色弱如何考驾照？","file:///android_asset/news/knows/news7.html"));
    }
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_common_layout);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.knowledge_list);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("学车须知");
        // The adapter gets the shared static list itself, so row positions match knowledgeItems
        // indexes.
        adapter=new KnowledgeAdapter2(this, knowledgeItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent loadActivity = new Intent(this,
                HtmlLoadDetailActivity.class);
        // position indexes knowledgeItems directly; getKid goes out as the url extra and getKname
        // as the title extra.
        loadActivity.putExtra("url", knowledgeItems.get(position).getKid());
        loadActivity.putExtra("titleName", knowledgeItems.get(position).getKname());
        startActivity(loadActivity);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

}
