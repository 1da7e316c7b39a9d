/*
 * Shows a fixed list of driving-test tip articles and opens the tapped one in a detail screen. A
 * static block fills one shared list when the class loads, giving each entry an image, a title and
 * a bundled asset page address. initData hands that list to a KnowledgeAdapter for the ListView.
 * onItemClick uses the tapped position to read an entry back and pass its values as extras to
 * HtmlLoadDetailActivity. initViews must run after initLayout, because findViewById can only find
 * the list inside the content view that initLayout sets.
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
 * 秘笈指导<br>
 */
public class TraineeSecretsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Set only in initViews. bindListeners and initData both call methods on it, so they must run
     * after initViews.
     */
    private ListView listView;
    /**
     * Static, so the entries are built once per process and shared by every instance of this
     * screen. Because entries are added only in the static initializer, opening the screen again
     * does not add duplicate rows.
     */
    private static List<KnowledgeListBean> knowledgeBeans = new ArrayList<>();

    private KnowledgeAdapter adapter;

    static {
        // The static block adds 34 entries in display order. Their images cycle through rules_1 to
        // rules_9 and then start again, so the tenth entry reuses rules_1. The page address at
        // list index i is secret(i+1).html; for example, index 9 points to secret10.html.
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_1,"侧方停车技巧，超详细!","file:///android_asset/subject_2/secret/secret1.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_2,"侧方停车只是倒车速度慢一点，为什么判不过？","file:///android_asset/subject_2/secret/secret2.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_3,"倒车入库再也不发愁，蜀黍教你各种倒车技巧!","file:///android_asset/subject_2/secret/secret3.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_4,"倒车入位用这三招，想怎么钻就怎么钻!","file:///android_asset/subject_2/secret/secret4.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_5,"考官说扣分：“驾考科目二场考五项讲解全攻略”","file:///android_asset/subject_2/secret/secret5.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_6,"考驾照14条关键经验，学员含泪总结","file:///android_asset/subject_2/secret/secret6.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_7,"考试指南 - 科目二全程“难点”独家解析！","file:///android_asset/subject_2/secret/secret7.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_8,"考试指南：科二最难的：倒车入口+坡道起步独家秘笈","file:///android_asset/subject_2/secret/secret8.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_9,"考试指南：你必须注意的科目二考试须知！","file:///android_asset/subject_2/secret/secret9.html"));

        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_1,"考试指南-科目二必过考试经验分享","file:///android_asset/subject_2/secret/secret10.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_2,"科二全程解剖，让“菜鸟级”的你轻松通过考试","file:///android_asset/subject_2/secret/secret11.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_3,"科目二：倒车入库究竟有多难？","file:///android_asset/subject_2/secret/secret12.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_4,"科目二：坡道定点停车技巧（图解）","file:///android_asset/subject_2/secret/secret13.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_5,"科目二：坡道定点找三十公分线的技巧方法","file:///android_asset/subject_2/secret/secret14.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_6,"科目二：坡道起步怎么预防倒溜和熄火？","file:///android_asset/subject_2/secret/secret15.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_7,"科目二：曲线行驶详细操作（图解）","file:///android_asset/subject_2/secret/secret16.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_8,"科目二：全程考试技巧汇总","file:///android_asset/subject_2/secret/secret17.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_9,"科目二：学车入门级知识问题","file:///android_asset/subject_2/secret/secret18.html"));

        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_1,"科目二：直角转弯操作技巧，一看秒懂","file:///android_asset/subject_2/secret/secret19.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_2,"科目二到底考什么？全部都在这","file:///android_asset/subject_2/secret/secret20.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_3,"科目二考场温馨提示要点图","file:///android_asset/subject_2/secret/secret21.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_4,"科目二考试不过的原因大解析","file:///android_asset/subject_2/secret/secret22.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_5,"科目二考试技巧口诀，小伙伴要记牢哦","file:///android_asset/subject_2/secret/secret23.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_6,"科目二考试详细流程","file:///android_asset/subject_2/secret/secret24.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_7,"科目二坡道，这些不良动作是你考试不过关的根源!","file:///android_asset/subject_2/secret/secret25.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_8,"科目二失分点都在这，想过来看!","file:///android_asset/subject_2/secret/secret26.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_9,"科目二五项过关神技巧，超级详细!","file:///android_asset/subject_2/secret/secret27.html"));

        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_1,"科目二小错误千万别大意","file:///android_asset/subject_2/secret/secret28.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_2,"科目二之直角拐弯","file:///android_asset/subject_2/secret/secret29.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_3,"六张图，教会你“侧方停车”神技能","file:///android_asset/subject_2/secret/secret30.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_4,"四张图让你秒变倒车界的独孤求败!","file:///android_asset/subject_2/secret/secret31.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_5,"学车指南 - 科目二考前如何准备！","file:///android_asset/subject_2/secret/secret32.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_6,"学车指南 - 科目二考试合格标准","file:///android_asset/subject_2/secret/secret33.html"));
        knowledgeBeans.add(new KnowledgeListBean(R.drawable.rules_7,"因为这些挂掉，冤枉死!","file:///android_asset/subject_2/secret/secret34.html"));
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // This layout must contain the knowledge_list view that initViews looks up.
        setContentView(R.layout.activity_knowledge_common_layout);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.knowledge_list);
    }

    @Override
    protected void bindListeners() {
        // The activity is its own item listener, so taps arrive in onItemClick below.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs after initViews must already have set listView; otherwise setAdapter below would
        // throw a NullPointerException.
        initTitleBar();
        setTitleText("秘笈指导");
        // The adapter receives the same static list rather than a copy made here, so row order on
        // screen matches list order. That is what makes it valid to use the tapped position
        // directly as an index in onItemClick.
        adapter = new KnowledgeAdapter(this,knowledgeBeans);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,HtmlLoadDetailActivity.class);
        // The row position indexes knowledgeBeans directly: tapping the tenth row reads index 9.
        // Whatever getKid returns is sent under the key url, and getKname under titleName, so the
        // detail screen must read those exact key strings.
        intent.putExtra("url",knowledgeBeans.get(position).getKid());
        intent.putExtra("titleName",knowledgeBeans.get(position).getKname());
        startActivity(intent);
        // Called right after startActivity, so the new screen opens with the push_left_in and
        // push_left_out animations instead of the default transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
