/*
 * Lists five bundled exam-tip pages for subject four from a static block through KnowledgeAdapter.
 * Each entry's id slot holds an HTML asset path. Tapping a row opens HtmlLoadDetailActivity with
 * that path as "url" and the entry's name as "titleName", followed by a left-push transition.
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
 * 科目四考试技巧Activity
 */
public class SubjectFourSkillActivity extends BaseActivity implements
															AdapterView.OnItemClickListener  {
	private ListView knowledgeList;//考试技巧列表
	/**
	 * Static and filled once per class load; row positions match indexes because the adapter holds
	 * this list.
	 */
	private static List<KnowledgeListBean> knowledgeItems=new ArrayList<KnowledgeListBean>();//知识列表数据
	private KnowledgeAdapter knowledgeAdapter;//适配器
	
	static{
		// The third argument is an asset path under skill, numbered skill10 to skill14 in row
		// order.
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_1,"考试指南 - 最全的科目四考试技巧口诀","file:///android_asset/skill/skill10.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_2,"科目三都过了，还怕败在科目四？","file:///android_asset/skill/skill11.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_3,"科目四考什么？","file:///android_asset/skill/skill12.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_4,"科目四考试须知与技巧","file:///android_asset/skill/skill13.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_5,"科目四有几次补考机会？","file:///android_asset/skill/skill14.html"));
	}
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_knowledge_common_layout);
	}

	@Override
	protected void initViews() {
		knowledgeList=(ListView)findViewById(R.id.knowledge_list);
	}

	@Override
	protected void bindListeners() {
		knowledgeList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("考试技巧");
		knowledgeAdapter=new KnowledgeAdapter(this, knowledgeItems);
		knowledgeList.setAdapter(knowledgeAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(this, HtmlLoadDetailActivity.class);
		// The row position picks the entry, so the first row sends the skill10.html path.
		intent.putExtra("url", knowledgeItems.get(arg2).getKid());
		intent.putExtra("titleName", knowledgeItems.get(arg2).getKname());
		startActivity(intent);
		// Applied after startActivity so the transition belongs to the screen just opened.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
