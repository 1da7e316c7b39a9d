/*
 * Shows a fixed list of guide articles for the subject-three exam and opens the tapped one as a
 * local HTML page. The list is a static field built once in the static initializer when the class
 * is loaded. It therefore exists before any instance runs initData, and all instances share it.
 * The same list object backs KnowledgeAdapter and is indexed in onItemClick, so a row's position
 * is its index in the list.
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
 *  科目三考试秘籍指导
 */
public class TraineeSubjectThreeSecretsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView knowledgeList;
    private KnowledgeAdapter secretAdapter;
    /**
     * Filled only in the static block below. The adapter and the click handler both index this one
     * list, so a row's position equals its list index.
     */
    private static List<KnowledgeListBean> secrets;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_common_layout);
    }

    @Override
    protected void initViews() {
        knowledgeList = (ListView) findViewById(R.id.knowledge_list);
    }

    @Override
    protected void bindListeners() {
        knowledgeList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("秘笈指导");
        // The adapter receives the shared static list itself; no copy is made here.
        secretAdapter = new KnowledgeAdapter(this, secrets);
        knowledgeList.setAdapter(secretAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HtmlLoadDetailActivity.class);
        // The tapped entry's getKid value is sent as the url extra and its getKname value as the
        // title. Both come from the entry at the clicked position.
        intent.putExtra("url", secrets.get(position).getKid());
        intent.putExtra("titleName", secrets.get(position).getKname());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    static {
        // Runs once when the class is initialized, before any instance exists, even though it sits
        // after the methods. Each entry takes an icon, a title and an asset page URL. The page
        // number N in secretN.html is the position plus one, and the icons cycle from rules_1 to
        // rules_9 and then start again. So position 9 pairs rules_1 with secret10.html.
        secrets = new ArrayList<>();
        secrets.add(new KnowledgeListBean(R.drawable.rules_1, "2015年科目三考试新规则和扣分标准", "file:///android_asset/subject_3/secret/secret1.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_2, "超详细科目三考试口令速记口诀！", "file:///android_asset/subject_3/secret/secret2.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_3, "考试指南 - 科目三必过的考场经验分享", "file:///android_asset/subject_3/secret/secret3.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_4, "考试指南 - 科目三抽到夜间考试怎么办？", "file:///android_asset/subject_3/secret/secret4.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_5, "考试指南 - 科目三路考会车攻略", "file:///android_asset/subject_3/secret/secret5.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_6, "考试指南 - 科目三路考秘诀", "file:///android_asset/subject_3/secret/secret6.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_7, "考试指南 - 科目三路考评判标准", "file:///android_asset/subject_3/secret/secret7.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_8, "考试指南 - 夜考灯光使用攻略，看完就过了！", "file:///android_asset/subject_3/secret/secret8.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_9, "科目三：电子路考需要注意什么", "file:///android_asset/subject_3/secret/secret9.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_1, "科目三：老手教你靠边停车技术", "file:///android_asset/subject_3/secret/secret10.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_2, "科目三：路考变更车道须知", "file:///android_asset/subject_3/secret/secret11.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_3, "科目三：路考超车须知", "file:///android_asset/subject_3/secret/secret12.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_4, "科目三：路考通过人行横道线须知", "file:///android_asset/subject_3/secret/secret13.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_5, "科目三：路考中14项细节必需注意", "file:///android_asset/subject_3/secret/secret14.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_6, "科目三：模拟夜间行驶场景灯光使用技巧", "file:///android_asset/subject_3/secret/secret15.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_7, "科目三大路考之靠边停车小技巧", "file:///android_asset/subject_3/secret/secret16.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_8, "科目三--加减档位操作", "file:///android_asset/subject_3/secret/secret17.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_9, "科目三考试评判标准，提前了解不失分", "file:///android_asset/subject_3/secret/secret18.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_1, "科目三考试详细流程", "file:///android_asset/subject_3/secret/secret19.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_2, "科目三原来是这样丢分的", "file:///android_asset/subject_3/secret/secret20.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_3, "科三再升级“人考”改“机考”车内多名安全员", "file:///android_asset/subject_3/secret/secret21.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_4, "控制科目三方向的几个生死关键点", "file:///android_asset/subject_3/secret/secret22.html"));
        secrets.add(new KnowledgeListBean(R.drawable.rules_5, "三招提高科目三考试成功率", "file:///android_asset/subject_3/secret/secret23.html"));
        // This is the last entry, at position 23, and it pairs rules_6 with secret24.html. A row
        // added after it would appear at position 24.
        secrets.add(new KnowledgeListBean(R.drawable.rules_6, "夜考，用这几招轻轻松松过", "file:///android_asset/subject_3/secret/secret24.html"));
    }
}
