/*
 * Shows one school's details and the current user's evaluations of it, and lets the user call the
 * school, open a fuller detail screen or start an evaluation. initData attaches the header and
 * empty-footer views to the list and starts LoadSchoolInfoTask. On a successful reply that task
 * fills the header and calls loadEvaluates, which starts LoadEvaluateTask to fill the list. Each
 * task reads a JSON string from the SOAP reply's "return" property and branches on its "code": "1"
 * shows body as a message, "0" carries the data. The parsed record and the non-empty phone and
 * address are kept in fields that onClick reads, so the detail and call actions do nothing until
 * the first load succeeds.
 */
package com.bratera.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.StuEvaluateAdapter;
import com.bratera.ui.EvaluateSheetDialog;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.model.CJsonStuEva;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.SharedPrefs;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的驾校的信息报名界面
 * 
 */
public class SchoolCenterDetailInfoActivity extends BaseActivity implements
        View.OnClickListener{

	/**
	 * 报名的驾校信息
	 */
	CJsonSchoolInfo schoolInfo;
	/**
	 * Header row holding the school's name, image and contact views; it is inflated on its own, so
	 * its children are found through headView rather than the activity layout.
	 */
	private View headView;

	private TextView nameTv;
	private TextView trainAreaTv;
	private TextView totalNumberTv;
	private TextView addressTv;
	private TextView phoneTv;
	private ImageView headImageView;
	private Button addButton;

	private ListView listView;
	private com.bratera.adapter.StuEvaluateAdapter evaluateAdapter;
	/**
	 * Backing list for the adapter; each non-empty evaluation reply clears and refills it, so it
	 * holds only the latest reply.
	 */
	private List<CJsonStuEva> evaluateList = new ArrayList<CJsonStuEva>();
	/**
	 * Footer shown only when the first page comes back empty; it is hidden with GONE plus a
	 * negative top padding of its own height.
	 */
	private View emptyView;
	/**
	 * Page number handed to the adapter; loadEvaluates always resets it to 1.
	 */
	private int pageIndex;
	PullToRefreshListView refreshListView;
	//用户信息
	String userId;
	/**
	 * Area covered by the loading indicator while the school info request runs.
	 */
	private FrameLayout fragmentContainer;
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_school_detail_layout);
	}

	@Override
	protected void initViews() {
		fragmentContainer=(FrameLayout)findViewById(R.id.frg_school_detail_fl);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_school_center_detail_pulltofresh);
		// Rows live in the inner ListView exposed by the pull-to-refresh wrapper; header, footer
		// and adapter are all attached to it.
		listView=refreshListView.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		listView.setSelector(new ColorDrawable(0));
		headView = LayoutInflater.from(this).inflate(
				R.layout.activity_school_center_detail_head_item, null);
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.activity_common_empty_view, null);

		totalNumberTv = (TextView) headView
				.findViewById(R.id.school_totalnumber_tv);
		nameTv = (TextView) headView.findViewById(R.id.school_name);
		trainAreaTv = (TextView) headView.findViewById(R.id.school_trainArea_tv);
		addressTv = (TextView) headView.findViewById(R.id.school_address);
		phoneTv = (TextView) headView.findViewById(R.id.school_phonenumber_tv);
		headImageView = (ImageView) headView.findViewById(R.id.schoolhead_iv);
		// Title-bar button from the activity layout, not the header; it opens the evaluation sheet
		// and is disabled once evaluations exist.
		addButton = (Button) findViewById(R.id.common_title_add_btn);
		addButton.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void bindListeners() {
		addressTv.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
		addButton.setOnClickListener(this);
		findViewById(R.id.school_detail_tv).setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		// Relies on initViews having run first, since listView, headView and emptyView are used
		// here.
		initTitleBar();
		setTitleText("驾校详情");
		SharedPrefs prefs = new SharedPrefs(this,
				SharedPrefs.PREFS_NAME);
		// Empty string when no identifier is stored; it is sent as-is to the evaluation queries.
		userId = prefs.getString("identifyNum", "");

		// Header and footer are added before setAdapter, as older ListView versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headView);
		listView.addFooterView(emptyView);
		emptyView.setVisibility(View.GONE);
		emptyView.setPadding(0, -emptyView.getHeight(), 0, 0);

		evaluateAdapter = new StuEvaluateAdapter(this);
		// The SlideInAdapter wraps the evaluation adapter to animate rows; the wrapper is what the
		// list gets, and it needs setAbsListView first.
		com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter animAdapter = new SlideInAdapter(
				evaluateAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		// The loading view stays up until LoadSchoolInfoTask's onPostExecute hides it.
		loadingHelper.showLoading(this,fragmentContainer);
		new LoadSchoolInfoTask().execute();

	}

	/**
	 * 加载驾校评价
	 */
	final void loadEvaluates() {
		// Always restarts at page 1, so the reply replaces whatever the list showed.
		pageIndex = 1;
		new LoadEvaluateTask().execute();

	}

	/**
	 * Loads the school record in the background and renders it on the UI thread in onPostExecute.
	 */
	class LoadSchoolInfoTask extends BaseAsyncTask<String,Void,org.ksoap2.serialization.SoapObject> {


		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
			// School id comes from the launching intent's "schoolId" extra; a missing extra is
			// passed as null.
			return WebServiceApi.getClassInfo(
					"getMySchInfo",
					getIntent().getStringExtra("schoolId"));
		};


		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {

			// Hidden before any check so the indicator never stays up after a failed reply.
			loadingHelper.hideLoading();
			// A null response, or getPropertyCount() returning 0, counts as a failed call and ends without
			// parsing.
			if (response == null || response.getPropertyCount() == 0) {
				new ConfirmDialog(SchoolCenterDetailInfoActivity.this,
						"数据错误，请稍后重试", null).show();
				return;
			}

			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// A missing "return" property becomes an empty string, which the JSONObject
				// constructor rejects, sending control to the catch block.
				JSONObject mJson = new JSONObject(
						response.getProperty("return") == null ? "" :  response.getProperty("return").toString());

				// Code "1" means body is a server message, "0" means body holds the record; any
				// other code ends without feedback.
				String returnMess = mJson.getString("code");
				if ("1".equals(returnMess)) {
					if (mJson.getString("body") == null) {
						MessageDialog.create(SchoolCenterDetailInfoActivity.this,
								"数据错误，请稍后重试", true).show();
						return;
					} else {
						MessageDialog.create(SchoolCenterDetailInfoActivity.this,
								mJson.getString("body"), true).show();
						return;
					}
				} else {
					if ("0".equals(returnMess)) {
						if (mJson.getJSONObject("body") == null) {
							MessageDialog.create(SchoolCenterDetailInfoActivity.this,
									"数据错误，请稍后重试", true).show();
							return;
						}

						JSONObject jsonObject = mJson.getJSONObject("body");
						// Stored in the field so onClick can hand the whole record to the detail
						// screen.
						final CJsonSchoolInfo schoolInfo = gson.fromJson(
								jsonObject.toString(), CJsonSchoolInfo.class);
						SchoolCenterDetailInfoActivity.this.schoolInfo = schoolInfo;
						// Each shown value becomes an empty string when null, and an empty string
						// selects the placeholder text below.
						String schoolNameStr = schoolInfo.getJxmc() == null ? ""
								: schoolInfo.getJxmc().toString();
						if (schoolInfo.getXkzh() != null) {
						}

						if (schoolInfo.getXkzyxq() != null) {
						}
						String phoneNumber = schoolInfo.getDh() == null ? ""
								: schoolInfo.getDh().toString();
						if (schoolInfo.getLxr() != null) {

						}
						String schoolAddress = schoolInfo.getJxdz() == null ? ""
								: schoolInfo.getJxdz().toString();
						if (schoolInfo.getPxjb() != null) {
						}
						String totalNumber = schoolInfo.getJgzrs() == null ? ""
								: schoolInfo.getJgzrs().toString();
						String trainArea = schoolInfo.getXlczmj() == null ? ""
								: schoolInfo.getXlczmj().toString();

						// Image URL is the document base URL with the record's head image path
						// appended.
						Glide.with(SchoolCenterDetailInfoActivity.this)
								.load(
										WebServiceApi.docBaseUrl
												+ schoolInfo.getHeadImg())
								.placeholder(R.drawable.jiazai).crossFade()
								.into(headImageView);
						nameTv.setText(schoolNameStr);
						totalNumberTv.setText(totalNumber);

						if (!"".equals(schoolAddress)) {
							// Only a non-empty address is cached for onClick; otherwise the field
							// keeps its earlier value, "" on first load.
							schoolAddress1 = schoolAddress;
							addressTv.setText(schoolAddress);

						} else {
							addressTv.setText("暂未提供驾校地址");

						}
						if (!"".equals(trainArea)) {
							trainAreaTv.setText(trainArea);

						} else {
							trainAreaTv.setText("暂未提供场地大小");

						}
						if (!"".equals(phoneNumber)) {
							// Same rule as the address: only a non-empty number is cached for
							// dialing.
							phoneNumber1 = phoneNumber;
							phoneTv.setText(phoneNumber);

						} else {
							phoneTv.setText("暂未提供电话");

						}

						// Evaluations are fetched only after the school info loaded with code "0".
						loadEvaluates();
					}
				}
			} catch (Exception e) {
				// Any parse failure, including a missing "code" or "body" key, ends here with a
				// generic error dialog.
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}

				MessageDialog.create(SchoolCenterDetailInfoActivity.this,
						"数据错误，请稍后重试", true).show();
				e.printStackTrace();
			}
		};
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {


		case R.id.school_address:
			if ("".equals(schoolAddress1)) {

			} else {

			}

			break;
		case R.id.school_detail_tv:
			// 驾校详情
			if (schoolInfo != null) {
				Intent intent = new Intent(SchoolCenterDetailInfoActivity.this,
						SchoolRankingInfoDetailActivity.class);
				intent.putExtra("listInfo", schoolInfo);
				intent.putExtra("trainType", "4");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.school_phonenumber_tv:

			// Dials only a cached non-empty number; ACTION_CALL places the call directly and needs
			// the CALL_PHONE permission.
			if (!"".equals(phoneNumber1)) {
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber1));
				startActivity(intent2);
			} else {
			}

			break;
		case R.id.common_title_add_btn:

			// Opens a rating sheet with three labelled ratings whose result goes to
			// RatingSubmitCallback.
			EvaluateSheetDialog
					.show(getSupportFragmentManager(),
							new RatingSubmitCallback(this), getResources()
									.getString(R.string.evaluate_school), "服务",
									"场地", "收费");

			break;
		default:
			break;
		}
	}

	/**
	 * Values from the rating sheet, read by SaveEvaluateTask and cast to int, so 3.5 is sent as 3.
	 */
	float ratingFirst;
	float ratingSecond;
	float ratingThird;
	String evaluateContent;

	/**
	 * Empty string means the school gave no phone or address; onClick checks these instead of the
	 * TextViews, which then hold placeholder text.
	 */
	String phoneNumber1 = "";
	String schoolAddress1 = "";
	/**
	 * Loads the current user's evaluations and refreshes the list, footer and add button.
	 */
	class LoadEvaluateTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		final SchoolCenterDetailInfoActivity activity = SchoolCenterDetailInfoActivity.this;

	
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			
			// Queries by the current user's id, not by school id, with type "1".
			return WebServiceApi.queryByIdCardAndType(
					"getMyEvaluate",
					userId,"1");
		}

		
		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
			// This load has no loading view; only a progress dialog, if getProgressDialog returns
			// one, is dismissed.
			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
			
			if (response == null || response.getPropertyCount() == 0) {
				new ConfirmDialog(SchoolCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
				return;
			}

			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				JSONObject mJson = new JSONObject(response.getProperty("return") == null ? "" : response.getProperty("return").toString());

				String returnMess = mJson.getString("code");
				if ("1".equals(returnMess)) {
					if (mJson.getString("body") == null) {
						new ConfirmDialog(SchoolCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
						return;
					} else {
						new ConfirmDialog(SchoolCenterDetailInfoActivity.this, mJson.getString("body")
								.toString(), null).show();
						return;
					}
				} else {
					if ("0".equals(returnMess)) {
						if (mJson.getJSONArray("body") == null) {
							new ConfirmDialog(SchoolCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
							return;
						}
						JSONArray jsonArray = mJson.getJSONArray("body");
						// Empty body: the footer appears only on page 1 with nothing cached, page
						// 1 resets the adapter, and the refresh spinner is closed after 100 ms.
						if (jsonArray.length() == 0) {
							if (pageIndex == 1 && evaluateList.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								emptyView.setPadding(0, emptyView.getHeight(),
										0, 0);
							}

							if (pageIndex == 1) {
								if (evaluateList.size() > 0) {
									evaluateList.clear();
								}
								evaluateAdapter.updateData(evaluateList,
										pageIndex);
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									refreshListView.onRefreshComplete();

								}
							}, 100);
							return;
						}
						// A non-empty reply replaces the list and hides the footer again.
						if (evaluateList.size() > 0) {
							evaluateList.clear();
						}
						emptyView.setVisibility(View.GONE);
						emptyView.setPadding(0, -emptyView.getHeight(), 0, 0);

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							CJsonStuEva evaluate = gson.fromJson(
									jsonObject.toString(), CJsonStuEva.class);
							evaluateList.add(evaluate);

						}
						evaluateAdapter.updateData(evaluateList, pageIndex);
						// Once any evaluation exists the add button is disabled and shows the
						// already-evaluated drawable, blocking another evaluation from this
						// screen.
						addButton.setEnabled(false);
						addButton.setBackground(getResources().getDrawable(R.drawable.have_pj_btn));
					}
				}

			} catch (Exception e) {
				new ConfirmDialog(SchoolCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
				e.printStackTrace();
			}

		}

	}

	/**
	 * Posts the rating fields and evaluateContent as the user's evaluation of the school in the
	 * "schoolId" extra.
	 */
	class SaveEvaluateTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		final SchoolCenterDetailInfoActivity activity = SchoolCenterDetailInfoActivity.this;

	
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {

			// Sends user id, school id, text, type "1" and the three truncated ratings, with null
			// in the second-to-last slot.
			return WebServiceApi.submitEvaluation(
					"saveEvaluate",
					userId,
					getIntent().getStringExtra("schoolId"), evaluateContent,
					"1", (int) ratingFirst, (int) ratingSecond, null,
					(int) ratingThird);
		}

	
		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
			
			if (response == null || response.getPropertyCount() == 0) {
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}

				MessageDialog.create(SchoolCenterDetailInfoActivity.this,
						"数据错误，请稍后重试", true).show();
				return;
			}
		
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				JSONObject mJson = new JSONObject(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
		
				String returnMess = mJson.getString("code");
				if ("1".equals(returnMess)) {
					if (mJson.getString("body") == null) {
						MessageDialog.create(SchoolCenterDetailInfoActivity.this,
								"数据错误，请稍后重试", true).show();
						return;
					} else {
						if (getProgressDialog() != null) {
							getProgressDialog().dismiss();
						}

						MessageDialog.create(SchoolCenterDetailInfoActivity.this,
								mJson.getString("body"), true).show();
						return;
					}
				} else {
					if ("0".equals(returnMess)) {

						if (mJson.getString("body") == null) {
							MessageDialog.create(SchoolCenterDetailInfoActivity.this,
									"数据错误，请稍后重试", true).show();
							return;
						}
						// On success the server's message is shown in a ConfirmDialog carrying a
						// DetailLoadClickListener made from this task.
						DetailLoadClickListener listener = new DetailLoadClickListener(this);

						new ConfirmDialog(SchoolCenterDetailInfoActivity.this, mJson
								.getString("body").toString(), listener).show();

					}
				}
		
			} catch (Exception e) {
				if (getProgressDialog() != null) {
					getProgressDialog().dismiss();
				}

				new ConfirmDialog(SchoolCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
				e.printStackTrace();
			}
		
		}
	
	}
}
