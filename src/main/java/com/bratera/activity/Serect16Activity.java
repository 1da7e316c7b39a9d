/*
 * Lists sixteen fixed driving-test tips built once in a static block and shown through
 * KnowledgeAdapter. Tapping a row opens SchoolNewsDetailActivity with the entry's id, type "2" and
 * the entry's name as the title. The same static list feeds both the adapter and the click lookup,
 * so row positions and list indexes match.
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
 * 16项秘籍Activity
 */
public class Serect16Activity extends BaseActivity implements
															AdapterView.OnItemClickListener {
	private ListView knowledgeList;//秘籍内容列表
	/**
	 * Static, so the block below fills it once per class load, and every instance of this screen
	 * shares it.
	 */
	private static List<KnowledgeListBean> knowledgeItems=new ArrayList<KnowledgeListBean>();//知识列表数据
	private KnowledgeAdapter knowledgeAdapter;//适配器
	
	static{
		// Each entry holds an icon, the name shown in the row and the id sent on tap. The icons
		// run rules_1 to rules_9 and then start again at the tenth entry.
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_1,"上车准备","3452"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_2,"起步","3453"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_3,"直线行驶","3458"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_4,"变更车道","3444"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_5,"靠边停车","3448"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_6,"通过路口","3454"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_7,"路口右转弯","3449"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_8,"路口左转弯","3450"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_9,"通过人行横道","3455"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_1,"通过学校区域","3456"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_2,"通过公共汽车站","3453"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_3,"会车","3447"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_4,"超车","3445"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_5,"掉头","3446"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_6,"百米加减挡","3443"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_7,"夜间行驶","3457"));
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
		setTitleText("16项秘籍");
		knowledgeAdapter=new KnowledgeAdapter(this, knowledgeItems);
		knowledgeList.setAdapter(knowledgeAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(this, SchoolNewsDetailActivity.class);
		// arg2 is the tapped row's position, which is also the index here because the adapter
		// holds this same list; tapping the third row sends "3458".
		intent.putExtra("id", knowledgeItems.get(arg2).getKid());
		intent.putExtra("type", "2");//表示知识列表
		intent.putExtra("titleName", knowledgeItems.get(arg2).getKname());
		startActivity(intent);
	}

}
