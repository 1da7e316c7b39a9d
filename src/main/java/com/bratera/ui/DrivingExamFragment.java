/*
 * Builds the learning-to-drive hub screen: tappable rows that each open a feature activity with
 * the push-left animation pair, plus count labels filled from a web-service query. Every onResume
 * starts LoadTopicStatsTask, whose background call fetches the stats and whose onPostExecute
 * parses the returned JSON into the TextViews bound in onCreateView. The diary and my-coach
 * entries first check the host's logged-in user and ask for login when it is empty. The labels are
 * bound before the task can finish because onCreateView precedes onResume.
 */
package com.bratera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.DrivingTestHeadLineActivity;
import com.bratera.activity.TraineeCoachListWithOutXMActivity;
import com.bratera.activity.TraineeCommunityActivity;
import com.bratera.activity.TraineeDiaryActivity;
import com.bratera.activity.TraineeDriverDynamicallyActivity;
import com.bratera.activity.TraineeLearCarRecordActivity;
import com.bratera.activity.TraineeLearnCarAskActivity;
import com.bratera.activity.TraineeLearnCarLiveActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class DrivingExamFragment extends LazyFragment implements
		View.OnClickListener {

	public static String TAG = "MiaxisDrivingExamFragment";
	/**
	 * Row containers used as click targets; the matching count labels are written only by the
	 * stats task.
	 */
	private RelativeLayout communicateLayout, recordLayout, liveLayout, topicLayout, guideLayout, myCoachLayout;
	private RelativeLayout answerLayout;
	// 学车日记
	private TextView journalText;
	private TextView communicateNumText, topicNumText, recordNumText, liveNumText;
	private TextView answerNumText;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer,
			Bundle mBundle) {
		View layout = mInflater.inflate(R.layout.frg_learn_car_layout,
				mContainer, false);
		communicateLayout = (RelativeLayout) layout
				.findViewById(R.id.driving_exam_communicate);
		communicateNumText = (TextView) layout
				.findViewById(R.id.driving_exam_communicate_num_tv);
		recordLayout = (RelativeLayout) layout
				.findViewById(R.id.driving_exam_record);
		liveLayout = (RelativeLayout) layout.findViewById(R.id.driving_exam_live);
		answerLayout = (RelativeLayout) layout
				.findViewById(R.id.driving_exam_answer);
		journalText = (TextView) layout.findViewById(R.id.driving_journal_tv);
		topicLayout = (RelativeLayout) layout.findViewById(R.id.driving_exam_topic);
		guideLayout = (RelativeLayout) layout.findViewById(R.id.driving_exam_guide);
		myCoachLayout = (RelativeLayout) layout
				.findViewById(R.id.driving_exam_my_coach);
		topicNumText = (TextView) layout.findViewById(R.id.driving_exam_topic_num_tv);
		recordNumText = (TextView) layout.findViewById(R.id.driving_exam_record_num_tv);
		liveNumText = (TextView) layout.findViewById(R.id.driving_exam_live_num_tv);
		answerNumText = (TextView) layout
				.findViewById(R.id.driving_exam_answer_num_tv);
		communicateLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		liveLayout.setOnClickListener(this);
		journalText.setOnClickListener(this);
		answerLayout.setOnClickListener(this);
		topicLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		myCoachLayout.setOnClickListener(this);
		// Reuses the shared title-bar views inside the inflated layout: the back button is hidden
		// and the title gets fixed text.
		setupTitleBar(layout);
		return layout;
	}

	@Override
	protected void loadData() {
	}

	private void setupTitleBar(View layout){
		LinearLayout backLayout = (LinearLayout)layout.findViewById(R.id.common_title_back);
		backLayout.setVisibility(View.GONE);
		TextView textView = (TextView)layout.findViewById(R.id.common_title_tv);
		textView.setText("学车");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on first creation, so the counts refresh whenever the
		// user comes back from one of the activities opened below; the empty array passes no
		// parameters.
		new LoadTopicStatsTask().execute(new String[0]);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Ids without a case fall to default and do nothing; each launch is followed by
		// overridePendingTransition so the new screen uses the push-left animations.
		switch (view.getId()) {
		case R.id.driving_exam_communicate:
			startActivity(new Intent(getActivity(),
					TraineeCommunityActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.driving_exam_topic:
			startActivity(new Intent(getActivity(),
					DrivingTestHeadLineActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.driving_exam_guide:
			startActivity(new Intent(getActivity(),
					TraineeDriverDynamicallyActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.driving_exam_record:
			startActivity(new Intent(getActivity(),
				TraineeLearCarRecordActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.driving_exam_live:
			startActivity(new Intent(getActivity(),
				TraineeLearnCarLiveActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.driving_exam_answer:
			startActivity(new Intent(getActivity(),
				TraineeLearnCarAskActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
			break;
		case R.id.driving_journal_tv:
			// When the host is not a BaseActivity the diary tap is ignored entirely.
			if (getActivity() instanceof BaseActivity) {
				BaseActivity activity = (BaseActivity) getActivity();
				// An empty login user leads to the login prompt; otherwise the diary opens for the
				// userName stored in shared preferences, which is an empty string when absent.
				if (!"".equals(activity.getLoginUser())) {
						Intent intent = new Intent(getActivity(),
								TraineeDiaryActivity.class);
						intent.putExtra("user", new SharedPrefs(getActivity(),
								SharedPrefs.PREFS_NAME).getString("userName", ""));
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					activity.showLoginRequired();
				}
			}
			break;
		case R.id.driving_exam_my_coach:
			// Unlike the diary case, a host that is not a BaseActivity skips the login check and
			// still opens the coach list.
			if (getActivity() instanceof BaseActivity){
				final BaseActivity activity = (BaseActivity)getActivity();
				if ("".equals(activity.getLoginUser())) {
					activity.showLoginRequired();
					return;
				}
			}
			Intent newintent = new Intent();
			newintent.putExtra("titleName", "我的教练");
			newintent.putExtra("type", "1");
			newintent.setClass(getActivity(), TraineeCoachListWithOutXMActivity.class);
			startActivity(newintent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
	}
	}
	/**
	 * Fetches the topic statistics off the main thread and fills the count labels in
	 * onPostExecute; doInBackground ignores its String arguments.
	 */
	private class LoadTopicStatsTask extends BaseAsyncTask<String, Void, SoapObject>{
		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {
			// Runs off the main thread; the response is handled in onPostExecute.
			return WebServiceApi.queryAll("getCurrentTopicTj");
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			// The loading indicator is dismissed before parsing, so it closes even when parsing
			// fails below.
			dismissLoading();
			try {
				new Gson();
				// A null "return" property becomes an empty string, which fails to parse and lands
				// in the catch; a null response also ends there through the NullPointerException
				// from getProperty.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(null == response.getProperty("return")? "": response.getProperty("return").toString());
				String code = jsonObject.getString("code");
				// Code "1" carries a message in body that is shown in a dialog, code "0" carries
				// the stats object, and any other code leaves the screen unchanged.
				if ("1".equals(code)) {
					MessageDialog.create(getActivity(), jsonObject.getString("body"), true).show();
					if(loader.isLoading())
						loader.hideLoading();
				} else if ("0".equals(code)) {
					if (null == jsonObject.getJSONObject("body"))
						MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
					else {
						JSONObject newJSON = jsonObject.getJSONObject("body");
						// Each label updates only when its field is a non-empty string, otherwise
						// it keeps its current text; for example COMMENTNUM "12" becomes
						// "有12人参与讨论". getString throws on a missing key, which skips the remaining
						// updates through the catch.
						if(!"".equals(newJSON.getString("COMMENTNUM")))
							communicateNumText.setText("有"+newJSON.getString("COMMENTNUM")+"人参与讨论");
						if(!"".equals(newJSON.getString("READNUM")))
							topicNumText.setText("有"+newJSON.getString("READNUM")+"人正在关注");
						if(!"".equals(newJSON.getString("TOPICNUM")))
							recordNumText.setText("有"+newJSON.getString("TOPICNUM")+"人正在学车");
						if(!"".equals(newJSON.getString("ZB")))
							liveNumText.setText("有"+newJSON.getString("ZB")+"人正在进行直播");
						if(!"".equals(newJSON.getString("WD")))
							answerNumText.setText("有"+newJSON.getString("WD")+"人正在进行问答");
					}
				}
			} catch (Exception e) {
				// Any parse or key failure is swallowed, keeping labels already set and showing no
				// error.
				return;
			}
		}
	}
}
