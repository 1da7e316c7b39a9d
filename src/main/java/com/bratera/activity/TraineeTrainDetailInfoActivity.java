/*
 * Shows one of six training-record lists in a ListView, chosen by the integer "flag" extra, with a
 * title naming the subject and the kind of record. The lists are read from static fields of
 * TraineeTrainInfoActivity, so this screen shows only what those fields hold when it starts.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.TrainAdapter;
import com.bratera.model.TrainInfo;

import java.util.List;

public class TraineeTrainDetailInfoActivity extends BaseActivity implements View.OnClickListener {


	private TrainAdapter adapter;
	private ListView trainList;
	private List<TrainInfo> trainInfos;
	private int flag;
	private TextView messageView;
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_traininfodetail_layout);
	}

	@Override
	protected void initViews() {
		messageView = (TextView) findViewById(R.id.texts);
		trainList = (ListView) findViewById(R.id.traininfo_list);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		// Defaults to -1 when the extra is missing. -1, or any value outside 1 to 6, matches no
		// case, leaves trainInfos null and leads to the empty-state message below.
		flag = getIntent().getIntExtra("flag", -1);
		initTitleBar();
		switch (flag) {
		case 1:
			trainInfos = TraineeTrainInfoActivity.theoryInfos;
			setTitleText("科目一—理论");
			break;
		case 2:
			trainInfos = TraineeTrainInfoActivity.trainRecordInfos;
			setTitleText("科目一—理论(本地)");
			break;
		case 3:
			trainInfos = TraineeTrainInfoActivity.subject2TheoryInfos;
			setTitleText("科目二—模拟");
			break;
		case 4:
			trainInfos = TraineeTrainInfoActivity.subject2PracticeInfos;
			setTitleText("科目二—实操");
			break;
		case 5:
			trainInfos = TraineeTrainInfoActivity.subject3TheoryInfos;
			setTitleText("科目三—模拟");
			break;
		case 6:
			trainInfos = TraineeTrainInfoActivity.subject3PracticeInfos;
			setTitleText("科目三—实操");
			break;
		}
		// A null or empty list makes the "无训练明细" message visible instead of setting an adapter, so
		// the ListView stays empty.
		if (trainInfos == null || trainInfos.size() == 0) {
			messageView.setText("无训练明细");
			messageView.setVisibility(View.VISIBLE);
		} else {
			adapter = new TrainAdapter(this, trainInfos);
			trainList.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
