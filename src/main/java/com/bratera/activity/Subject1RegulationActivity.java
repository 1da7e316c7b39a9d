/*
 * Lists five bundled regulation documents from a static block through KnowledgeAdapter. Each
 * entry's id slot holds an asset path to an HTML page, not a numeric id. Tapping a row passes that
 * path as "url" and the entry's name as "titleName" to HtmlLoadDetailActivity, then plays a
 * left-push transition.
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
 * 科目一法规Activity
 */
public class Subject1RegulationActivity extends BaseActivity implements
															AdapterView.OnItemClickListener {
	private ListView knowledgeList;//法规列表
	/**
	 * Static and filled once per class load; the adapter and the click handler both index this
	 * same list.
	 */
	private static List<KnowledgeListBean> knowledgeItems=new ArrayList<KnowledgeListBean>();//知识列表数据
	private KnowledgeAdapter knowledgeAdapter;//适配器
	
	static{
		// The third argument is the HTML asset path that getKid later returns, so each row maps to
		// one page under regulation.
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_1,"2013《机动车驾驶证申领和使用规定》","file:///android_asset/regulation/regulation1.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_2,"中华人民共和国道路交通安全法（2011修正）","file:///android_asset/regulation/regulation2.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_3,"道路交通安全违法行为处理程序规定","file:///android_asset/regulation/regulation3.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_4,"道路交通事故处理程序规定","file:///android_asset/regulation/regulation4.html"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_5,"酒驾新规","file:///android_asset/regulation/regulation5.html"));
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
		setTitleText("驾考法规");
		knowledgeAdapter=new KnowledgeAdapter(this, knowledgeItems);
		knowledgeList.setAdapter(knowledgeAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(this, HtmlLoadDetailActivity.class);
		// getKid yields the asset path here, so tapping the second row sends the regulation2.html
		// path as "url".
		intent.putExtra("url", knowledgeItems.get(arg2).getKid());
		intent.putExtra("titleName", knowledgeItems.get(arg2).getKname());
		startActivity(intent);
		// Runs after startActivity so the push-left animation applies to the screen just opened.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
