/*
 * Shows one coach's details in a list header and loads that coach's student evaluations below it.
 * initData fills the header from the serialized CJsonCoachInfo passed as the "info" extra, then
 * starts LoadEvaluateTask. That task decodes the JSON string in the SOAP "return" property: code
 * "1" shows the body as a message, and code "0" maps the body array into the shared evaluations
 * list. SaveEvaluateTask sends evaluateContent and the three ratings, so those fields must be set
 * before it runs. initData reads listView, headerView and the header text views, so initViews must
 * run before it.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.StuEvaluateAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.model.CJsonStuEva;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

/**
 * 	教练详细信息页面
 *
 */
public class CoachCenterDetailInfoActivity extends BaseActivity 
{
    

    private StuEvaluateAdapter evaluateAdapter;
    /**
     * Holds the parsed evaluations handed to evaluateAdapter; the load task appends to it and
     * clears it when a first-page load returns results.
     */
    private List<CJsonStuEva> evaluations = new ArrayList<CJsonStuEva>();
    /**
     * Passed to updateData and checked to decide whether a load replaces or extends the list;
     * nothing in this class changes it from 1.
     */
    private int pageIndex = 1;
    private Button addButton;

    private TextView permitCarTypeTv;
    private TextView schoolNameTv;
    private TextView drivingNumTv;
    private TextView coachNameTv;
    private ColoredRatingBar ratingBar;
    
    /**
     * Inputs for SaveEvaluateTask; the ratings are cast to int when sent, so 4.5f goes out as 4.
     */
    String evaluateContent;
    float ratingOne;
    float ratingTwo;
    float ratingThree;
    
    /**
     * Starts from the "CoachIdentifyNum" extra; initData falls back to the coach info's SFZHM when
     * the extra is null or empty.
     */
    private String coachIdentifyNum = "";
    
    PullToRefreshListView refreshListView;
    
    private ListView listView;
    private View headerView;
    private View emptyView;
    private String identifyNum;
    ImageView headImage;
	
	DisplayImageOptions imageLoader = SysApplication.getInstance().getHomeHeadOptions(); 
	
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coach_center_detail_layout);
    }

    @Override
    protected void initViews() {
    	
    	refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_coach_center_detail_pulltofresh);
    	
		listView = refreshListView.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		// Inflated with no parent, so the header text views below are found inside headerView
		// rather than through the activity's findViewById.
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_coach_center_detail_head_item, null);
		emptyView = LayoutInflater.from(this).inflate(R.layout.activity_common_empty_view, null);
		
	    permitCarTypeTv = (TextView) headerView.findViewById(R.id.coach_permitCarType_tv);
	    schoolNameTv = (TextView) headerView.findViewById(R.id.coach_schoolName_tv);
	    drivingNumTv = (TextView) headerView.findViewById(R.id.coach_drivingNum_tv);
	    coachNameTv = (TextView) headerView.findViewById(R.id.coach_name);
	    headImage = (ImageView) headerView.findViewById(R.id.headcoach_iv);// 头像
	    ratingBar = (ColoredRatingBar) headerView.findViewById(R.id.coach_rating_bar);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
    	
        initTitleBar();
        setupAddButton();
        setTitleText(getIntent().getStringExtra("titleName"));
        
        // Header and footer are added before setAdapter; the footer is hidden, and its negative
        // top padding collapses it by its measured height.
        listView.addHeaderView(headerView);
        listView.addFooterView(emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setPadding(0, -emptyView.getHeight(), 0, 0);
        evaluateAdapter = new StuEvaluateAdapter(this);
        // The slide-in wrapper needs the list view set through setAbsListView before it is
        // installed as the adapter.
        AnimationAdapter animationAdapter = new SlideInAdapter(evaluateAdapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        
        coachIdentifyNum = getIntent().getStringExtra("CoachIdentifyNum");
        
        SharedPrefs prefs = new SharedPrefs(CoachCenterDetailInfoActivity.this, SharedPrefs.PREFS_NAME);
        // The signed-in student's ID number from shared preferences, or "" when none is stored.
        identifyNum = prefs.getString("identifyNum", "");
        
        // Shown here and dismissed in LoadEvaluateTask.onPostExecute.
        if(getProgressDialog() != null){
			getProgressDialog().show("正在获取数据, 请稍后…");
		}
        
        // The "info" extra must be present, because its getters are called without a null check.
        CJsonCoachInfo coachInfo = (CJsonCoachInfo)getIntent().getSerializableExtra("info");
        if(coachInfo.getNAME() != null){
        	coachNameTv.setText(coachInfo.getNAME());
        }
        if(coachIdentifyNum == null || "".equals(coachIdentifyNum)){
        	coachIdentifyNum = coachInfo.getSFZHM();
        }
        if(coachInfo.getCiDrivingNum() != null){
        	drivingNumTv.setText(coachInfo.getCiDrivingNum());
        }
        if(coachInfo.getCARTYPE() != null){
        	permitCarTypeTv.setText(coachInfo.getCARTYPE());
        }
        if(coachInfo.getSCHOOLNAME() != null){
        	schoolNameTv.setText(coachInfo.getSCHOOLNAME());
        }
        // STAR is parsed as a float, so "4.5" gives 4.5 stars; null or "" gives 0, and other text
        // that cannot be parsed throws NumberFormatException.
        if(coachInfo.getSTAR() != null && !"".equals(coachInfo.getSTAR())){
        	ratingBar.setRating(Float.valueOf(coachInfo.getSTAR()));
        }else{
        	ratingBar.setRating(Float.valueOf("0"));
        }
        
    	// Posted to this thread's looper, so the avatar load runs after initData returns.
    	new Handler().post(new CoachAvatarLoadRunnable(CoachCenterDetailInfoActivity.this, coachInfo));

        loadEvaluations();
    }
    
    private void setupAddButton() {
        addButton = (Button)findViewById(R.id.common_title_add_btn);
        addButton.setVisibility(View.VISIBLE);
        
		addButton.setOnClickListener(new EvaluateCoachClickListener(CoachCenterDetailInfoActivity.this));
	}

    private void loadEvaluations() {
        new LoadEvaluateTask().execute();
    }

    /**
     * Fetches evaluations on a background thread and updates the list, footer and add button on
     * the UI thread.
     */
    class LoadEvaluateTask extends BaseAsyncTask<String, Void, SoapObject>
    {
        final CoachCenterDetailInfoActivity owner = CoachCenterDetailInfoActivity.this;

        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
			
            // Queries "getMyEvaluate" by the stored student ID with type "2".
            return WebServiceApi.queryByIdCardAndType("getMyEvaluate", identifyNum, "2");
        }

        @Override
        protected void onPostExecute(SoapObject apiResponse) {
        	
			if(getProgressDialog() != null){
				getProgressDialog().dismiss();
			}

            // A null response, or one whose getPropertyCount() is 0, gets the generic error dialog.
            if (apiResponse != null && apiResponse.getPropertyCount() != 0) {
            	try {
            		Gson gson = new Gson();
            		// A missing "return" property becomes "", which fails to parse and reaches the
            		// catch, so the user sees the generic error dialog.
            		JSONObject object = NBSJSONObjectInstrumentation.init(
							(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return")
							.toString()));
                	 
                	String status = object.getString("code");
                	 
    				// "1" carries a message to show, "0" carries an array of evaluations; any
    				// other code shows nothing.
    				if("1".equals(status))
    				{
    					if(object.getString("body") == null){
							new ConfirmDialog(CoachCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
    					}else{
							new ConfirmDialog(CoachCenterDetailInfoActivity.this, object.getString("body").toString(), null).show();
    					}
    				}else if("0".equals(status))
    				{

    					if(object.getJSONArray("body") == null){
							new ConfirmDialog(CoachCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
    					}else{
							JSONArray jsonArray = object.getJSONArray("body");
							// A non-empty array replaces the list on the first page, hides the
							// footer, appends each item and refreshes the adapter.
							if(jsonArray.length() != 0){
								if(pageIndex == 1 && evaluations.size()>0){
		    						evaluations.clear();
		    					}
								emptyView.setVisibility(View.GONE);
								emptyView.setPadding(0, -(emptyView.getHeight()), 0, 0);
								for(int i=0; i<jsonArray.length(); i++){
									JSONObject jsonObj = jsonArray.getJSONObject(i);
									// Each element is written back to a JSON string so Gson can
									// map it onto CJsonStuEva.
									CJsonStuEva evaluate = gson.fromJson(
											(jsonObj instanceof JSONObject ? NBSJSONObjectInstrumentation
													.toString(jsonObj) : jsonObj.toString()),
											CJsonStuEva.class);
									evaluations.add(evaluate);
								}
								
								evaluateAdapter.updateData(evaluations, pageIndex);
								
								// Once any evaluation comes back, the add button is disabled and
								// given the have_pj_btn drawable.
								addButton.setEnabled(false);
								addButton.setBackground(getResources().getDrawable(R.drawable.have_pj_btn));
							}else{
								// An empty first page with no earlier data shows the empty footer
								// at full height.
								if(pageIndex == 1 && evaluations.size() == 0){
									emptyView.setVisibility(View.VISIBLE);
									emptyView.setPadding(0, 0, 0, 0);
								}
								if(pageIndex == 1){
									if(evaluations.size()>0){evaluations.clear();}
									evaluateAdapter.updateData(evaluations, pageIndex);
								}
								// Runs HideCoachProgressRunnable 100 ms later with this task.
								new Handler().postDelayed(new HideCoachProgressRunnable(this), 100);
							}
    					}
    				}
				} catch (Exception e) {
					new ConfirmDialog(CoachCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
					e.printStackTrace();
				}
            }else {	
				new ConfirmDialog(CoachCenterDetailInfoActivity.this, "数据错误，请稍后重试", null).show();
			}
        }
    }
    
    /**
     * Submits the student's evaluation of this coach and reports the server's reply in a dialog.
     */
    class SaveEvaluateTask extends BaseAsyncTask<String, Void, SoapObject>
    {
        final CoachCenterDetailInfoActivity owner = CoachCenterDetailInfoActivity.this;

        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
        	
        	 // Sends the student ID, coach ID, content, type "2", the first rating, null, then the
        	 // second and third ratings, each rating truncated to an int.
        	 return WebServiceApi.submitEvaluation("saveEvaluate", 
        			 identifyNum, 	//学员身份证号
        			 coachIdentifyNum, 	//教练身份证号
        			 evaluateContent,	//评价内容
        			 "2",
        			 (int)ratingOne,
        			 null,
        			 (int)ratingTwo,
        			 (int)ratingThree);
        }

        @Override
        protected void onPostExecute(SoapObject apiResponse) {
        	
			if(getProgressDialog() != null){
				getProgressDialog().dismiss();
			}
        	
            if (apiResponse != null && apiResponse.getPropertyCount() != 0) {
            	
            	try {
            		Gson gson = new Gson();
            		JSONObject object = NBSJSONObjectInstrumentation.init(
							(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return")
							.toString()));
                	String status = object.getString("code");
                	 
    				// Code "1" shows the body in a MessageDialog; code "0" shows it in a
    				// ConfirmDialog whose listener is given this task.
    				if("1".equals(status))
    				{
    					if(object.getString("body") == null){
        					MessageDialog.create(CoachCenterDetailInfoActivity.this,
                					"数据错误，请稍后重试", true)
    							.show();
    					}else{
    						if(getProgressDialog() != null){
    							getProgressDialog().dismiss();
    						}
        					MessageDialog.create(CoachCenterDetailInfoActivity.this,
                					object.getString("body"), true)
    							.show();
    					}
    				}else if("0".equals(status))
    				{
    					if(object.getString("body") == null){
        					MessageDialog.create(CoachCenterDetailInfoActivity.this,
                					"数据错误，请稍后重试", true)
    							.show();
    					}else{
							new ConfirmDialog(CoachCenterDetailInfoActivity.this, object.getString("body"), 
									new LoadEvaluationClickListener(SaveEvaluateTask.this)).show();
    					}
    				}
				} catch (Exception e) {
					if(getProgressDialog() != null){
						getProgressDialog().dismiss();
					}
					MessageDialog.create(CoachCenterDetailInfoActivity.this,
        					"数据错误，请稍后重试", true)
							.show();
					e.printStackTrace();
				}
            }else {	
				if(getProgressDialog() != null){
					getProgressDialog().dismiss();
				}
            	MessageDialog.create(CoachCenterDetailInfoActivity.this,
    					"数据错误，请稍后重试", true)
						.show();
			}
        }
    }
}
