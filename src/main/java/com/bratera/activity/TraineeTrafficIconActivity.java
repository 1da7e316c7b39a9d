/*
 * Lists eleven fixed traffic-sign categories, each with an icon and an entry count, and opens a
 * detail screen with a category's entries when a row is tapped. initData attaches the adapter at
 * once, so rows first show a count of 0. It then starts LoadMarkInfoTask, which queries the
 * database once per type, 1 to 11, in list order. When the task finishes, the counts are written
 * into the shared category beans and the list is redrawn. Row position is the only link between
 * the category list and the loaded entry lists, so both must keep the same order.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.database.DatabaseHelper;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonMarkInfo;
import com.bratera.model.TraficBean;
import com.bratera.widget.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TraineeTrafficIconActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView trafficList;

	private DisplayImageOptions imageOptions = SysApplication.getInstance().getDisplayOptions();
	private TrafficIconAdapter adapter;
	/**
	 * Static, so every instance of this screen shares the category beans and their counts, which
	 * keep the last loaded values until the next load overwrites them.
	 */
	static List<TraficBean> trafficSigns = new ArrayList<TraficBean>();
	private DatabaseHelper markInfoDao = new DatabaseHelper(this);
	// Mark infos per sign category, in the same order as trafficSigns
	private List<List<CJsonMarkInfo>> markLists = new ArrayList<List<CJsonMarkInfo>>();

	static {
		// Each bean holds an asset image name, a display name and a count that starts at 0. The
		// order here must match the MI_TYPE order queried in LoadMarkInfoTask; for example, the
		// first entry receives the MI_TYPE = 1 results.
		trafficSigns.add(new TraficBean("1-1-22.jpg", "禁令标志", 0));
		trafficSigns.add(new TraficBean("1-2-9.jpg", "警告标志", 0));
		trafficSigns.add(new TraficBean("1-3-1.jpg", "指示标志", 0));
		trafficSigns.add(new TraficBean("1-4-53.jpg", "指路标志", 0));
		trafficSigns.add(new TraficBean("1-5-3.jpg", "道路施工安全标志", 0));
		trafficSigns.add(new TraficBean("1-6-4.jpg", "旅游区标志", 0));
		trafficSigns.add(new TraficBean("1-7-4.jpg", "辅助标志", 0));
		trafficSigns.add(new TraficBean("1-8-21.jpg", "禁止标线", 0));
		trafficSigns.add(new TraficBean("1-9-13.jpg", "警告标线", 0));
		trafficSigns.add(new TraficBean("1-10-33.jpg", "指示标线", 0));
		trafficSigns.add(new TraficBean("1-11-11.jpg", "道路安全设施设置", 0));
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_traffic_icons_layout);
	}

	@Override
	protected void initViews() {
		trafficList = (ListView) findViewById(R.id.traffic_list);
	}

	@Override
	protected void bindListeners() {
		trafficList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		String titleName = getIntent().getStringExtra("titleName");
		setTitleText(titleName);
		adapter = new TrafficIconAdapter(this);
		trafficList.setAdapter(adapter);
		// The progress indicator stays up until onPostExecute dismisses it, in both the success
		// and the error path.
		showProgress("正在获取数据");
		new LoadMarkInfoTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list taken from markLists at the tapped position holds that category's entries,
		// because markLists was filled in the same order as trafficSigns.
		Intent intent=new Intent(TraineeTrafficIconActivity.this,TraineeStrengthenExerciseDetailActivity.class);
		intent.putExtra("mi", "1");
		intent.putExtra("info", (Serializable) markLists.get(position));
		intent.putExtra("titleName", trafficSigns.get(position).getName());
		startActivity(intent);
	}

	public class TrafficIconAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public TrafficIconAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return trafficSigns.size();
		}

		@Override
		public Object getItem(int position) {
			return trafficSigns.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used, so every row returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row view is inflated only when none can be recycled. Recycled rows reuse the views
			// cached in their ViewHolder tag, so findViewById runs once per row view rather than
			// on every bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_trafficlist_icon_listitem, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.traffic_common_name_tv);
				viewHolder.numberView = (TextView) convertView.findViewById(R.id.traffic_common_number_tv);
				viewHolder.iconView = (ImageView)convertView.findViewById(R.id.traffic_common_icon_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The count gets a "张" suffix; for example, a category with 35 entries shows "35张".
			viewHolder.numberView.setText(trafficSigns.get(position).getNumber() +"张");
			viewHolder.nameView.setText(trafficSigns.get(position).getName());
			ImageLoader.getInstance().displayImage("assets://biaozi/" + trafficSigns.get(position).getIcon(),
					viewHolder.iconView,imageOptions);
			return convertView;
		}
	}
	
	private class LoadMarkInfoTask extends
		BaseAsyncTask<String, Void, List<List<CJsonMarkInfo>>> {
		
		@Override
		protected List<List<CJsonMarkInfo>> doInBackground(String... params)
				throws Exception {
			// Runs off the UI thread. Each query appends one list, so after the eleven calls index
			// i holds the entries with MI_TYPE = i + 1. The field itself is returned, and
			// onPostExecute reads markLists directly rather than result.
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 1"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 2"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 3"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 4"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 5"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 6"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 7"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 8"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 9"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 10"));
			markLists.add(markInfoDao.queryMarkInfos("MI_TYPE = 11"));
			return markLists;
		}

		@Override
		protected void onPostExecute(List<List<CJsonMarkInfo>> result) {
			try {
				dismissProgress();
				// Runs on the UI thread and copies each list's size into the category at the same
				// index. notifyDataSetChanged is needed because the adapter reads the counts only
				// when rows are redrawn.
				trafficSigns.get(0).setNumber(markLists.get(0).size());
				trafficSigns.get(1).setNumber(markLists.get(1).size());
				trafficSigns.get(2).setNumber(markLists.get(2).size());
				trafficSigns.get(3).setNumber(markLists.get(3).size());
				trafficSigns.get(4).setNumber(markLists.get(4).size());
				trafficSigns.get(5).setNumber(markLists.get(5).size());
				trafficSigns.get(6).setNumber(markLists.get(6).size());
				trafficSigns.get(7).setNumber(markLists.get(7).size());
				trafficSigns.get(8).setNumber(markLists.get(8).size());
				trafficSigns.get(9).setNumber(markLists.get(9).size());
				trafficSigns.get(10).setNumber(markLists.get(10).size());
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				MessageDialog.create(TraineeTrafficIconActivity.this, "数据解析错误",
						true).show();
				dismissProgress();
			}
		}
	}

	/**
	 * Holds the three child views of one row so that getView skips view lookups on recycled rows.
	 */
	class ViewHolder {
		ImageView iconView;
		TextView numberView;
		TextView nameView;
	}
}
