/*
 * Lists practice chapters for one subject and car type from the local database and opens the
 * exercise screen for the tapped chapter. initData starts LoadChaptersTask, which queries chapters
 * in the background. On the main thread the task then refills the chapters list, sets each
 * chapter's question count with a further query, and calls setupAdapter. The adapter keeps a
 * reference to that same list rather than a copy.
 */
package com.bratera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonCharacter;
import com.bratera.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class TraineeCharacterPracticeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;

	private int subjectId;
	// 类型
	private int practiceType;
	private String carType = "";

	private DatabaseHelper characterDao = new DatabaseHelper(this);

	private List<CJsonCharacter> chapters = new ArrayList<CJsonCharacter>();
	private ChapterAdapter adapter;
	/**
	 * Static, so each new instance's initViews overwrites the view the previous one stored.
	 */
	public static TextView titleTimeView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_characterpractice_layout);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.random_list);
		titleTimeView=(TextView) findViewById(R.id.common_title_time);
	}

	@Override
	protected void onDestroy() {
		// The shared static is cleared only if it still points to this instance's view, so
		// destroying an older instance does not wipe a newer one's view.
		if (titleTimeView == findViewById(R.id.common_title_time)) {
			titleTimeView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		// The default here is 0, while LoadChaptersTask reads the same extra with a default of 1.
		subjectId = intent.getIntExtra("subjectId", 0);
		practiceType = intent.getIntExtra("type", 0);
		initTitleBar();
		showProgress("请稍后…");
		new LoadChaptersTask().execute();
	}
	/**
	 * 设置适配器
	 */
	public void setupAdapter() {
		// Only subjects 1 and 4 create an adapter. For any other id, adapter stays null on the
		// first load and the list shows no rows.
		switch (subjectId) {
		case 1:// 科目一
			adapter = new ChapterAdapter(this, chapters);
			setTitleText("科目一-章节练习");
			break;
		case 4:// 科目四
			adapter = new ChapterAdapter(this, chapters);
			setTitleText("科目四-章节练习");
			break;
		}
		listView.setAdapter(adapter);
	}

	public class ChapterAdapter extends BaseAdapter {
		private List<CJsonCharacter> chapters;
		private LayoutInflater inflater;

		public ChapterAdapter(Context context, List<CJsonCharacter> chapters) {
			this.chapters = chapters;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return chapters.size();
		}

		@Override
		public Object getItem(int position) {
			return chapters.get(position);
		}

		@Override
		public long getItemId(int id) {
			// Every row reports id 0, so onItemClick identifies the row by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChapterViewHolder viewHolder;
			// Each row is inflated once and then recycled. The holder stored in the tag avoids
			// repeating findViewById.
			if (convertView == null) {
				viewHolder = new ChapterViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_character_listitem, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.traffic_common_icon_tv);
				viewHolder.numberView = (TextView) convertView
						.findViewById(R.id.traffic_common_number_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChapterViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText(chapters.get(position).getTitle());
			// Appending "" converts the count to a String before setText.
			viewHolder.numberView.setText(chapters.get(position).getNumber()
					+ "");
			return convertView;
		}
	}

	class ChapterViewHolder {
		TextView titleView;
		TextView numberView;
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = null;
		// Both branches put identical extras. carType comes from the incoming intent, and
		// chapterId from the tapped row.
		if (subjectId == 1) {
			intent = new Intent(this, TrainExerciseActivity.class);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("type", practiceType);
			intent.putExtra("carType", this.getIntent().getStringExtra(
					"carType"));
			intent.putExtra("chapterId", chapters.get(position).getID());
			intent.putExtra("titleName", "章节练习");
		} else {
			intent = new Intent(this, TrainExerciseActivity.class);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("type", practiceType);
			intent.putExtra("carType", this.getIntent().getStringExtra(
					"carType"));
			intent.putExtra("chapterId", chapters.get(position).getID());
			intent.putExtra("titleName", "章节练习");
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private class LoadChaptersTask extends
			BaseAsyncTask<String, Void, List<CJsonCharacter>> {
		@Override
		protected List<CJsonCharacter> doInBackground(String... params)
				throws Exception {
			// 转义单引号，避免拼接SQL时被注入
			String escapedCarType = String.valueOf(getIntent().getStringExtra("carType")).replace("'", "''");
			return characterDao.queryChapters("subject = '"
					+ getIntent().getIntExtra("subjectId", 1)
					+ "' and cartype like '"
					+ escapedCarType + "%'");
		}

		@Override
		protected void onPostExecute(List<CJsonCharacter> result) {
			try {
				dismissProgress();
				// The list is refilled in place, so the adapter sees the new rows. A null result
				// throws here and falls through to the catch dialog.
				chapters.clear();
				chapters.addAll(result);
				// 转义单引号，避免拼接SQL时被注入
				String escapedCarType = String.valueOf(getIntent().getStringExtra("carType")).replace("'", "''");
				// Index k lines up with result because chapters was just filled from it in the
				// same order. Each count query runs on the main thread and matches car_type
				// exactly, unlike the prefix match used to find the chapters.
				for (int k = 0; k < result.size(); k++) {
					chapters
							.get(k)
							.setNumber(
									characterDao.countQuestions("chapter = "
											+ result.get(k).getID()
											+ " and car_type = '"
											+ escapedCarType + "'"));
				}
				setupAdapter();
			} catch (Exception e) {
				MessageDialog.create(TraineeCharacterPracticeActivity.this,
						"数据解析错误", true).show();
				dismissProgress();
			}
		}
	}

}
