/*
 * Shows eight parking guides, each with its own drawable, and opens the tapped one in
 * HtmlLoadDetailActivity. A static list filled once at class load backs the KnowledgeAdapter rows
 * and is indexed by onItemClick, so the row position picks the entry. listView is found in
 * initViews and must exist before bindListeners and initData use it.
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
 * 停车秘籍
 * 
 * */
public class TraineeParkingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared by all instances; each entry holds its own rules_ drawable, a title and a bundled
	 * takebook asset page URL.
	 */
	private static List<KnowledgeListBean> knowledgeList = new ArrayList<KnowledgeListBean>(); // 知识点数据
	private KnowledgeAdapter adapter; // 适配器
	private ListView listView;

	static {
		knowledgeList.add(new KnowledgeListBean(R.drawable.rules_1, "基本停车", "file:///android_asset/takebook/3/park1.html"));
		knowledgeList.add(new KnowledgeListBean(R.drawable.rules_2, "垂直式停车位", "file:///android_asset/takebook/3/park2.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.rules_3, "侧方停车位", "file:///android_asset/takebook/3/park3.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.rules_4, "斜线停车位", "file:///android_asset/takebook/3/park4.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.rules_5, "串联式停车", "file:///android_asset/takebook/3/park5.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.rules_6, "并联式停车", "file:///android_asset/takebook/3/park6.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.rules_7, "地下车库停车位", "file:///android_asset/takebook/3/park7.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.rules_8, "非字形停车位", "file:///android_asset/takebook/3/park8.html"));
	}
	
	/** 初始化界面布局 */
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_knowledge_common_layout);
	}

	/** 绑定控件 */
	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.knowledge_list);
	}

	/** 绑定监听事件 */
	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("秘籍指导");
		// Uses KnowledgeAdapter rather than KnowledgeAdapter2, over the same static list the click
		// handler reads.
		adapter = new KnowledgeAdapter(this, knowledgeList);
		listView.setAdapter(adapter);
	}
	
	/** 知识点列表点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HtmlLoadDetailActivity.class);
		// The tapped position selects the entry; its getKid value goes out as "url" and getKname
		// as "titleName", e.g. position 2 sends the park3.html entry's values.
		intent.putExtra("url", knowledgeList.get(position).getKid());
		intent.putExtra("titleName", knowledgeList.get(position).getKname());
		startActivity(intent);
		// Must follow startActivity to replace the default transition for this launch.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
