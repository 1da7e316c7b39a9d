/*
 * Shows a trainee's training time per exam subject in an expandable list of three groups, each
 * with two children. Data for a group is fetched only when that group is empty: initData fetches
 * group one, and clicking an empty group sets requestType and starts TrainInfoTask. The task's
 * onPostExecute parses the JSON reply, sorts records into the static lists by TRAINSUBJECT and
 * adds up their minutes. It then fills that group's Item list and expands the group. Group one
 * also merges pending records from the local database. Clicking a child opens
 * TraineeTrainDetailInfoActivity with a flag naming the group and child.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.ExpandableItemAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.config.AppConfig;
import com.bratera.database.TrainRecordDao;
import com.bratera.model.Item;
import com.bratera.model.TrainInfo;
import com.bratera.model.TrainRecord;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//培训信息
public class TraineeTrainInfoActivity extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	/**
	 * These public static lists are created in initData, filled by TrainInfoTask and set back to
	 * null in onDestroy, so other code sees them only while this screen exists.
	 */
	public static List<TrainInfo> theoryInfos = null;// 理论培训记录
	public static List<TrainInfo> trainRecordInfos = null;// 理论培训(未成功上传)记录
	public static List<TrainInfo> subject2TheoryInfos = null;// 科目二模拟
	public static List<TrainInfo> subject2PracticeInfos = null;// 科目二实操
	public static List<TrainInfo> subject3TheoryInfos = null;// 科目三模拟
	public static List<TrainInfo> subject3PracticeInfos = null;// 科目三实操
	private ExpandableListView expandableList = null;
	private ExpandableItemAdapter listAdapter = null;
	/**
	 * The adapter holds this same list object, so items added to its sublists show up after
	 * notifyDataSetChanged.
	 */
	private List<List<Item>> groups = new ArrayList<List<Item>>();
	private String[] groupNames = new String[] { "科目一", "科目二", "科目三" };
	String[][] childNames = new String[][] { { "理论", "理论(未上传)" },
			{ "模拟", "实操" }, { "模拟", "实操" } };
	/**
	 * Placeholder texts, overwritten with formatMinutes output when a group's reply arrives.
	 */
	String[][] childTimes = new String[][] { { "0分钟", "0分钟" },
			{ "0分钟", "0分钟" }, { "0分钟", "0分钟" } };
	// 理论时间总和(分钟)
	int theoryTotalMinutes = 0;
	/**
	 * Running totals in minutes. They are only added to, never reset, in the code here.
	 */
	int recordTotalMinutes = 0;
	int subject2TheoryMinutes = 0;
	int subject2PracticeMinutes = 0;
	int subject3TheoryMinutes = 0;
	int subject3PracticeMinutes = 0;
	/**
	 * Picks which subject the task requests (1 to 3) and how onPostExecute sorts the reply. It
	 * starts at 1 to match the first fetch in initData.
	 */
	private int requestType = 1;
	private Handler handler = new TrainInfoHandler(this);

	@Override
	protected void initLayout(Bundle arg0) {
		setContentView(R.layout.activity_trainee_traininfo_layout);
	}

	@Override
	protected void initViews() {
		expandableList = (ExpandableListView) findViewById(R.id.exp);
		listAdapter = new ExpandableItemAdapter(this, groupNames, groups);
		expandableList.setAdapter(listAdapter);
		expandableList.setOnChildClickListener(this);
		expandableList.setOnGroupClickListener(this);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		// The lists must exist before the task's reply adds records to them.
		theoryInfos = new ArrayList<TrainInfo>();
		trainRecordInfos = new ArrayList<TrainInfo>();
		subject2TheoryInfos = new ArrayList<TrainInfo>();
		subject2PracticeInfos = new ArrayList<TrainInfo>();
		subject3TheoryInfos = new ArrayList<TrainInfo>();
		subject3PracticeInfos = new ArrayList<TrainInfo>();
		sharedPrefs = new SharedPrefs(this,
				SharedPrefs.PREFS_NAME);
		initTitleBar();
		// The groups list is given the three item lists here and is shared with the adapter.
		fillGroups();
		setTitleText("培训信息");
		if (getProgressDialog() != null)
			getProgressDialog().show("正在获取数据,请稍等.....");
		new TrainInfoTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		theoryInfos = null;
		trainRecordInfos = null;
		subject2TheoryInfos = null;
		subject2PracticeInfos = null;
		subject3TheoryInfos = null;
		subject3PracticeInfos = null;
	}

	ArrayList<Item> subject1Items = new ArrayList<Item>();
	ArrayList<Item> subject2Items = new ArrayList<Item>();
	ArrayList<Item> subject3Items = new ArrayList<Item>();

	/**
	 * The order of the adds fixes group positions 0, 1 and 2, matching groupNames, onGroupClick
	 * and onChildClick.
	 */
	private void fillGroups() {
		groups.add(subject1Items);
		groups.add(subject2Items);
		groups.add(subject3Items);
	}

	/**
	 * Turns each pending local record for AppConfig.outId into a TrainInfo with state 1 and adds
	 * its train time to recordTotalMinutes. A non-numeric id or time throws NumberFormatException;
	 * the only caller here sits inside onPostExecute's try block, so it ends in the data-error
	 * dialog.
	 */
	public void loadTrainRecords() {
		TrainRecordDao dao = new TrainRecordDao(this);
		List<TrainRecord> list = new ArrayList<TrainRecord>();
		list = dao.getPendingRecords(AppConfig.outId);
		for (int i = 0; i < list.size(); i++) {
			TrainInfo info = new TrainInfo();
			info.setStudent(Long.parseLong(list.get(i).getStudentId()));
			info.setStarttime(list.get(i).getBeginTime());
			info.setEndtime(list.get(i).getEndTime());
			info.setTotaltime(Long.parseLong(list.get(i).getTrainTime()));
			info.setState(1);// 未上传
			trainRecordInfos.add(info);
			recordTotalMinutes += Integer.valueOf(list.get(i).getTrainTime());
		}
	}

	// 格式化分钟显示
	String formatMinutes(int minutes) {
		// For example, 135 minutes gives 2 hours and 15 minutes, shown as "2小时15分钟"; 120 gives
		// "2小时"; 45 and 0 give "45分钟" and "0分钟".
		int hour = minutes / 60;
		int min = minutes % 60;
		return hour > 0 ? (min > 0 ? (hour + "小时" + min + "分钟") : (hour + "小时"))
				: (min + "分钟");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The flag works out as groupPosition * 2 + childPosition + 1; for example, group 1 child
		// 1 gives 4. Returning true marks the click as handled.
		Intent intent = new Intent(this, TraineeTrainDetailInfoActivity.class);
		switch (groupPosition) {
		case 0:
			if (childPosition == 0) {
				intent.putExtra("flag", 1);
				startActivity(intent);
			} else {
				intent.putExtra("flag", 2);
				startActivity(intent);
			}
			break;
		case 1:
			if (childPosition == 0) {
				intent.putExtra("flag", 3);
				startActivity(intent);
			} else {
				intent.putExtra("flag", 4);
				startActivity(intent);
			}
			break;
		case 2:
			if (childPosition == 0) {
				intent.putExtra("flag", 5);
				startActivity(intent);
			} else {
				intent.putExtra("flag", 6);
				startActivity(intent);
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// If a group already has items, returning true consumes the click, so the list does not
		// toggle it and nothing is fetched. Otherwise requestType is set, a fetch starts, and
		// returning false lets the list expand the still-empty group.
		if (groupPosition == 0) {
			if (subject1Items.size() != 0) {
				return true;
			} else {
				requestType = 1;
			}
		}
		if (groupPosition == 1) {
			if (subject2Items.size() != 0) {
				return true;
			} else {
				requestType = 2;
			}
		}
		if (groupPosition == 2) {
			if (subject3Items.size() != 0) {
				return true;
			} else {
				requestType = 3;
			}
		}
		if (getProgressDialog() != null)
			getProgressDialog().show("正在获取数据,请稍等.....");
		new TrainInfoTask().execute();
		return false;
	}

	// 获取培训信息
	class TrainInfoTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			// The stored outId is parsed with Long.valueOf, so an empty or non-numeric value
			// throws here on the background thread.
			return WebServiceApi.queryStudentSubject("getXmTrainInfo",
					Long.valueOf(sharedPrefs.getString("outId",
							"")), requestType);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
			// A reply that arrives after onDestroy finds the lists released and the screen gone.
			if (getSupportFragmentManager().isDestroyed()) {
				return;
			}
			if (getProgressDialog() != null)
				getProgressDialog().dismiss();
			// A null result, or getPropertyCount() of 0, is shown as a data error.
			if (result == null || result.getPropertyCount() == 0) {
				if (getProgressDialog() != null)
					getProgressDialog().dismiss();
				MessageDialog.create(TraineeTrainInfoActivity.this, "数据错误，请稍后重试", true).show();
				return;
			}
			try {
				new com.google.gson.Gson();
				// The reply's "return" property holds JSON text. If it is missing, the empty
				// string fails to parse and the catch block shows the data-error dialog.
				JSONObject resultJsonObject = NBSJSONObjectInstrumentation.init(result
						.getProperty("return") == null ? "" : result.getProperty("return")
						.toString());
				// A code of "1" carries a message in body that is shown to the user. A code of "0"
				// carries an array of records. Any other code ends without a dialog.
				String code = resultJsonObject.getString("code");
				if ("1".equals(code)) {
					if (resultJsonObject.getString("body") == null) {
						MessageDialog.create(TraineeTrainInfoActivity.this,
								"数据错误，请稍后重试", true).show();
						return;
					} else {
						MessageDialog.create(TraineeTrainInfoActivity.this,
								resultJsonObject.getString("body"), true)
								.show();
						return;
					}
				} else if ("0".equals(code)) {
					if (resultJsonObject.getJSONArray("body") == null) {
						MessageDialog.create(TraineeTrainInfoActivity.this,
								"数据错误，请稍后重试", true).show();
						return;
					} else {
						JSONArray jsonArray = resultJsonObject
								.getJSONArray("body");
						// An empty array shows "暂无数据" and leaves the group's items empty, so the
						// next click on that group fetches again.
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								org.json.JSONObject dataJson = NBSJSONObjectInstrumentation.init(
										NBSJSONObjectInstrumentation.toString(jsonArray.getJSONObject(i)));
								TrainInfo trainInfo = new TrainInfo();
								String starttime = dataJson
										.getString("STARTTIME");
								String endtime = dataJson.getString("ENDTIME");
								String totaltime = dataJson
										.getString("TOTALTIME");
								String subjectString = dataJson
										.getString("TRAINSUBJECT");
								// 存入TrainInfo
								trainInfo.setStarttime(starttime);
								trainInfo.setEndtime(endtime);
								// Non-numeric TOTALTIME or TRAINSUBJECT throws
								// NumberFormatException, which is caught below.
								trainInfo.setTotaltime(Long
										.parseLong(totaltime));
								trainInfo.setSubject(Long
										.parseLong(subjectString));
								trainInfo.setState(0);
								// Records are kept only if their subject matches the request.
								// Request 1 keeps subject "1". Request 2 keeps "2" as simulation
								// and "3" as practice. Request 3 keeps "4" and "5". For example,
								// with request 2 and records (2, 30), (3, 45) and (1, 60), the
								// totals become 30 for simulation and 45 for practice, and the 60
								// is dropped.
								switch (requestType) {
								case 1:
									if ("1".equals(subjectString)) {
										theoryTotalMinutes += Integer
												.parseInt(totaltime);
										theoryInfos.add(trainInfo);
									}
									break;
								case 2:
									if ("2".equals(subjectString)) {
										subject2TheoryMinutes += Integer
												.parseInt(totaltime);
										subject2TheoryInfos.add(trainInfo);
									}
									if ("3".equals(subjectString)) {
										subject2PracticeMinutes += Integer
												.parseInt(totaltime);
										subject2PracticeInfos
												.add(trainInfo);
									}
									break;
								case 3:
									if ("4".equals(subjectString)) {
										subject3TheoryMinutes += Integer
												.parseInt(totaltime);
										subject3TheoryInfos.add(trainInfo);
									}
									if ("5".equals(subjectString)) {
										subject3PracticeMinutes += Integer
												.parseInt(totaltime);
										subject3PracticeInfos
												.add(trainInfo);
									}
									break;
								}
							}
							// Only group one also adds pending local records; its second child
							// shows their total.
							if (requestType == 1) {
								childTimes[0][0] = formatMinutes(theoryTotalMinutes);
								loadTrainRecords();
								childTimes[0][1] = formatMinutes(recordTotalMinutes);
								Item item1 = new Item(childNames[0][0],
										childTimes[0][0]);
								Item item2 = new Item(childNames[0][1],
										childTimes[0][1]);
								subject1Items.add(item1);
								subject1Items.add(item2);
								expandableList
										.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
								// The adapter is notified before expandGroup so the new children
								// are in place when the group opens.
								listAdapter.notifyDataSetChanged();
								expandableList.expandGroup(0);
							}
							if (requestType == 2) {
								childTimes[1][0] = formatMinutes(subject2TheoryMinutes);
								childTimes[1][1] = formatMinutes(subject2PracticeMinutes);
								Item item1 = new Item(childNames[1][0],
										childTimes[1][0]);
								Item item2 = new Item(childNames[1][1],
										childTimes[1][1]);
								subject2Items.add(item1);
								subject2Items.add(item2);
								listAdapter.notifyDataSetChanged();
								expandableList.expandGroup(1);

							}
							if (requestType == 3) {
								childTimes[2][0] = formatMinutes(subject3TheoryMinutes);
								childTimes[2][1] = formatMinutes(subject3PracticeMinutes);
								Item item1 = new Item(childNames[2][0],
										childTimes[2][0]);
								Item item2 = new Item(childNames[2][1],
										childTimes[2][1]);
								subject3Items.add(item1);
								subject3Items.add(item2);
								listAdapter.notifyDataSetChanged();
								expandableList.expandGroup(2);

							}
						} else {
							MessageDialog.create(TraineeTrainInfoActivity.this,
									"暂无数据，请稍后重试", true).show();
							return;
						}
					}
				}
			} catch (Exception e) {
				// Any parse or format failure in the reply ends in this generic data-error dialog.
				MessageDialog.create(TraineeTrainInfoActivity.this,
						"数据错误，请稍后重试", true).show();
				e.printStackTrace();
			}
		}
	}

}
