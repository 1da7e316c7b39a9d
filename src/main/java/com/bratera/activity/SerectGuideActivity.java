/*
 * Lists nine fixed exam-tip guides from a static block through KnowledgeAdapter. Tapping a row
 * opens SchoolNewsDetailActivity with the entry's id, type "2" and its name as the title. The
 * click handler indexes the same list the adapter shows.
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
 * 秘籍指导Activity
 */
public class SerectGuideActivity extends BaseActivity implements
															AdapterView.OnItemClickListener {
	private ListView knowledgeList;//秘籍列表
	/**
	 * Static, so it is filled once per class load and shared by every instance; adding an entry
	 * here adds a row.
	 */
	private static List<KnowledgeListBean> knowledgeItems=new ArrayList<KnowledgeListBean>();//知识列表数据
	private KnowledgeAdapter knowledgeAdapter;//适配器
	
	static{
		// Icon, row name and id per entry; the ids run 3420 to 3428 in row order, and icons
		// rules_1 to rules_9 are used once each.
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_1,"2015新交规扣分标准","3420"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_2,"安全距离题技巧","3421"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_3,"八种交警手势信号口诀","3422"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_4,"处罚相关记题记忆","3423"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_5,"罚款金额题技巧","3424"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_6,"交规巧记忆","3425"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_7,"日期类题技巧","3426"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_8,"易混淆知识","3427"));
		knowledgeItems.add(new KnowledgeListBean(R.drawable.rules_9,"最低、最高时速题巧记","3428"));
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
		setTitleText("秘籍指导");
		knowledgeAdapter=new KnowledgeAdapter(this, knowledgeItems);
		knowledgeList.setAdapter(knowledgeAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(this, SchoolNewsDetailActivity.class);
		// The row position indexes the shared list directly; tapping the fifth row sends "3424".
		intent.putExtra("id", knowledgeItems.get(arg2).getKid());
		intent.putExtra("type", "2");//表示知识列表
		intent.putExtra("titleName", knowledgeItems.get(arg2).getKname());
		startActivity(intent);
	}

}
