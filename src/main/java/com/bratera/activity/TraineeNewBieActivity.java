/*
 * Shows a fixed list of thirteen beginner driving articles and opens the tapped one in
 * HtmlLoadDetailActivity. A static list, filled once when the class loads, feeds both the
 * KnowledgeAdapter2 rows and the click handler, so a list position maps straight to one entry.
 * initViews must find the ListView before bindListeners and initData use it, and initData sets the
 * title bar and attaches the adapter.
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

/**
 * 新手十三条
 * 
 * */
public class TraineeNewBieActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Static, so every instance of the activity shares it; each entry pairs a drawable id and a
	 * title with a bundled asset page URL.
	 */
	private static List<KnowledgeListBean> knowledgeList = new ArrayList<KnowledgeListBean>(); // 知识点数据
	private KnowledgeAdapter2 adapter; // 适配器
	private ListView listView;

	static {
		// Entries are appended in display order, so position 0 is the newbie1 entry and position
		// 12 the newbie13 entry.
		knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "十大技巧让新手不挨欺，这样的换挡最有效率。", "file:///android_asset/newbie/newbie1.html"));
		knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "“右侧超车”，你，真的了解么？", "file:///android_asset/newbie/newbie2.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "学会这些驾驶经验，你也可以风骚开路", "file:///android_asset/newbie/newbie3.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "这些招数都学会了，开车不再是难题", "file:///android_asset/newbie/newbie4.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "新手上路指南 - 特殊天气驾驶技巧", "file:///android_asset/newbie/newbie5.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "新手上路指南 - 车辆操作大全", "file:///android_asset/newbie/newbie6.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "夜间行驶必备技巧", "file:///android_asset/newbie/newbie7.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "新手上路需知，如何正确安全跟车？", "file:///android_asset/newbie/newbie8.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "必备停车技巧——基本停车", "file:///android_asset/newbie/newbie9.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "刹车技巧", "file:///android_asset/newbie/newbie10.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "驾驶员必须掌握－最危险的五大驾车错觉", "file:///android_asset/newbie/newbie11.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "遇大陡坡莫手足无措 新手需掌握7点注意", "file:///android_asset/newbie/newbie12.html"));
	    knowledgeList.add(new KnowledgeListBean(R.drawable.img56, "慌乱刹车就熄火 新手开车刹车攻略", "file:///android_asset/newbie/newbie13.html"));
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
		// Needs listView from initViews; if it were still null this call would throw a
		// NullPointerException.
		listView.setOnItemClickListener(this);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("新手");
		// Built over the same static list that onItemClick reads by position.
		adapter = new KnowledgeAdapter2(this, knowledgeList);
		listView.setAdapter(adapter);
	}
	
	/** 知识点列表点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HtmlLoadDetailActivity.class);
		// position indexes knowledgeList directly; the detail page gets that entry's getKid value
		// as "url" and its getKname value as "titleName".
		intent.putExtra("url", knowledgeList.get(position).getKid());
		intent.putExtra("titleName", knowledgeList.get(position).getKname());
		startActivity(intent);
		// Must come right after startActivity to replace the default transition with push_left_in
		// and push_left_out for this launch.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
