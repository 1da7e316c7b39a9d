/*
 * Shows a fixed list of driving-exam tip articles, each pairing a drawable, a title and a bundled
 * HTML asset path, and opens the tapped article in HtmlLoadDetailActivity. The entries sit in one
 * static list, built once when the class loads and shared by every instance. The same list backs
 * the KnowledgeAdapter and is indexed by the click position, so rows and lookups stay aligned.
 * initViews has to run before bindListeners and initData, because both use listView.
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
 * 科一考试技巧
 *
 */
public class SubjectOneSkillActivity extends BaseActivity implements  AdapterView.OnItemClickListener{

    /**
     * Static, so it is filled once per class load and is not rebuilt for each new screen. A row's
     * position in this list is the index the click handler reads: tapping the fifth row sends the
     * skill5.html path.
     */
    private static List<KnowledgeListBean> skillItems = new ArrayList<KnowledgeListBean>();
    static {
        skillItems.add(new KnowledgeListBean(R.drawable.rules_1,"科目一考试技巧记忆口诀","file:///android_asset/skill/skill1.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_2,"科目一考试应试必备技巧","file:///android_asset/skill/skill2.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_3,"科目一到科目四，超牛的驾考经验技巧，科科必过!","file:///android_asset/skill/skill3.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_4,"理论考试知识汇总","file:///android_asset/skill/skill4.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_5,"【科目一】交规巧记十三条!","file:///android_asset/skill/skill5.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_6,"3分钟，快速掌握考试车内提示灯如何操作","file:///android_asset/skill/skill6.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_7,"日期类题目最头疼，来看看我们总结的快速学习方法!","file:///android_asset/skill/skill7.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_8,"帮您快速巧记交规秘诀，看完想不过都难!","file:///android_asset/skill/skill8.html"));
        skillItems.add(new KnowledgeListBean(R.drawable.rules_9,"交规理论考试十大“给力”攻略","file:///android_asset/skill/skill9.html"));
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
        // initViews must have run first, or listView is still null here.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

        initTitleBar();
        setTitleText("考试技巧");

        // The adapter receives this static list, so the displayed rows and the onItemClick lookups
        // share one source.
        adapter = new KnowledgeAdapter(this, skillItems);
        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,HtmlLoadDetailActivity.class);
        // The title from getKname() is sent as "titleName" next to the URL, so the detail screen
        // gets both.
        intent.putExtra("url", skillItems.get(position).getKid());
        intent.putExtra("titleName",skillItems.get(position).getKname());
        startActivity(intent);
        // Replaces the default transition with the push-left animations. It is called right after
        // startActivity so that it applies to that launch.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
