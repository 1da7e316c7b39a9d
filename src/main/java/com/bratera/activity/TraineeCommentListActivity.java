/*
 * Shows the rating summary and paged reviews for a school or coach, chosen by the id and type
 * extras. Every load runs in two steps: SchoolEvaluateTask fetches the summary into the list
 * header, then chains EvaluateListTask, which fetches one page of reviews at pageNo. The first
 * load, onRetry and pull-down reset to page 1 in mode 1. Pull-up keeps pageNo and switches to mode
 * 2. An empty page goes to loadNextPage, which either clears the list or reports the last page.
 */
package com.bratera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.TraineeCommentAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonOrderEvaluateBean;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeCommentListActivity extends BaseActivity implements View.OnClickListener ,StatusViewHelper.OnRetryListener,PullToRefreshBase.OnRefreshListener{
    private ColoredRatingBar serviceRatingBar;
    private ColoredRatingBar siteRatingBar;
    private ColoredRatingBar feeRatingBar;
    private TextView commentCountTextView;
    private TextView avgTextView;
    private FrameLayout schoolFrame;
    private TextView addCommentView;
    private ListView listView;
    PullToRefreshListView refreshListView;
    private View headerView;
    private RelativeLayout sendEvaluateLayout;
    /**
     * 1 marks a load that starts over from page 1 (first load, retry, pull-down) and 2 marks a
     * pull-up. The value goes to the adapter with each page and is read by loadNextPage.
     */
    private int loadMode;

    private TraineeCommentAdapter commentAdapter;
    private CJsonSchoolInfo schoolInfo;
    /**
     * Holds only the latest non-empty page, because EvaluateListTask clears it before adding a new
     * page's items.
     */
    private List<CJsonOrderEvaluateBean> evaluateList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and rises by one after each non-empty page. Example:
     * the first load fetches page 1 and leaves 2, so the next pull-up asks for page 2.
     */
    private int pageNo = 1;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commentlist_layout);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        addCommentView = (TextView) findViewById(R.id.add_comment_tv);
        schoolFrame = (FrameLayout) findViewById(R.id.comment_school_fl);
        sendEvaluateLayout = (RelativeLayout) findViewById(R.id.send_eva_buttom);

        refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_comment_school_pulltofresh);

        listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));// 页面背景
        listView.setVerticalScrollBarEnabled(false);//去掉滚动条


        // The header is inflated against the list for layout params but left unattached. It is
        // then added as a header view so it scrolls with the reviews.
        headerView = inflater.inflate(R.layout.activity_comment_school_head_item,
                listView, false);
        serviceRatingBar = (ColoredRatingBar) headerView.findViewById(R.id.trainee_service_rating_bar);
        siteRatingBar = (ColoredRatingBar) headerView.findViewById(R.id.trainee_site_rating_bar);
        feeRatingBar = (ColoredRatingBar) headerView.findViewById(R.id.trainee_fee_rating_bar);
        commentCountTextView = (TextView) headerView.findViewById(R.id.trainee_comment_num_tv);
        avgTextView = (TextView) headerView.findViewById(R.id.trainee_avg_tv);

        listView.addHeaderView(headerView);
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, schoolFrame);
        }
        pageNo=1;
        loadMode=1;
        // The first load starts here, in mode 1 from page 1, under the loading view over the
        // school frame.
        new SchoolEvaluateTask().execute();
    }

    @Override
    protected void bindListeners() {
        addCommentView.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);
        loadingHelper.setListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("学员点评");
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        // The send-review bar appears only when the viewed id matches the schoolId saved in
        // preferences.
        if (getIntent().getStringExtra("id").equals(sharedPrefs.getString("schoolId", ""))) {
            sendEvaluateLayout.setVisibility(View.VISIBLE);
        } else {
            sendEvaluateLayout.setVisibility(View.GONE);
        }

        commentAdapter = new TraineeCommentAdapter(this);
        SlideInAdapter inAdapter = new SlideInAdapter(commentAdapter);
        inAdapter.setAbsListView(listView);
        listView.setAdapter(inAdapter);
    }

    /**
     * Handles an empty page from EvaluateListTask. In mode 1 the list is cleared; in mode 2 with
     * an empty list only the loading view is hidden; otherwise a message says this is already the
     * last page. Example: page 1 returned items and pageNo is 2; a pull-up gets an empty page 2
     * while evaluateList still holds page 1, so the last-page message shows.
     */
    private  void loadNextPage( ) {
        Handler h1 = new Handler();
        h1.postDelayed(new TraineeCommentListRefresher(this), 100);
        if(loadMode==1){
            evaluateList.clear();
            loadingHelper.hideLoading();

        }else if(evaluateList.size()==0){
            loadingHelper.hideLoading();

        }
        else{

            MessageDialog.create(TraineeCommentListActivity.this,"已经是最后一页了",true).show();
            loadingHelper.hideLoading();
        }

    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_comment_tv:
                // Opens the review form with the same type and id and iscomment set to true,
                // sliding in from the left.
                Intent intent = new Intent(this, TraineeSendRatingSchoolActivity.class);
                intent.putExtra("type",getIntent().getStringExtra("type"));
                intent.putExtra("id",getIntent().getStringExtra("id"));
                intent.putExtra("iscomment",true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }


     private class SchoolEvaluateTask extends BaseAsyncTask<String, Void, SoapObject> {
         /**
          * The summary query runs before every review page, so a pull-up also refreshes the
          * header.
          */
         @Override
        protected SoapObject doInBackground(String... params) throws Exception {
             //    当type='1'查驾校的评分详情，type='2'查教练的评分详情，并列表显示点评。
            return WebServiceApi.queryByUserAndType("getSchOrCoachEvaluate", getIntent().getStringExtra("id"), getIntent().getStringExtra("type"));
        }

        @Override
        protected void onPostExecute(SoapObject res) {
            // Closes the progress dialog shown by the pull-to-refresh handlers.
            dismissProgress();
            try {
                Gson gson = new Gson();
                JSONObject notice = new JSONObject(res.getProperty("return") == null ? "" : res.getProperty("return").toString());
                String resp = notice.getString("code");
                // Code 1 carries a server message in body, and code 0 carries the summary object.
                // Other codes fall through with nothing done.
                if ("1".equals(resp)) {
                    loadingHelper.hideLoading();
                    new Handler().postDelayed(new TraineeCommentListRefresher(TraineeCommentListActivity.this), 100);
                    String body = notice.getString("body");
                    MessageDialog.create(TraineeCommentListActivity.this, body, true).show();
                } else if ("0".equals(resp)) {
                    JSONObject bpxx=notice.getJSONObject("body");

                    if (bpxx == null) {

                        loadingHelper.hideLoading();
                        MessageDialog.create(TraineeCommentListActivity.this, "数据错误，请稍后重试", true).show();

                    } else {
                        schoolInfo = gson.fromJson(bpxx.toString(), CJsonSchoolInfo.class);
                        // Each star field is a string. An empty one leaves its bar unchanged,
                        // while a value Float.parseFloat rejects throws into the catch below.
                        if(!"".equals(schoolInfo.getServiceStar())){
                            serviceRatingBar.setRating(Float.parseFloat(schoolInfo.getServiceStar()));
                        }

                        // The middle bar shows the site rating for a school (type 1) and the
                        // teaching rating otherwise.
                        if("1".equals(getIntent().getStringExtra("type"))) {
                            if(!"".equals(schoolInfo.getSiteStar())){
                                siteRatingBar.setRating(Float.parseFloat(schoolInfo.getSiteStar()));
                            }
                        } else {
                            if(!"".equals(schoolInfo.getTeachStar())){
                                siteRatingBar.setRating(Float.parseFloat(schoolInfo.getTeachStar()));
                            }
                        }

                        if(!"".equals(schoolInfo.getTollStar())){
                            feeRatingBar.setRating(Float.parseFloat(schoolInfo.getTollStar()));
                        }

                        if(!"".equals(schoolInfo.getStar())){
                            avgTextView.setText(schoolInfo.getStar());
                        }

                        commentCountTextView.setText("" + schoolInfo.getCount() + "人已评价");



                        // The review page is requested only after the summary is handled without
                        // error.
                        new EvaluateListTask().execute();
                    }
                }
            } catch(Exception e) {
                loadingHelper.hideLoading();
                new Handler().postDelayed(new TraineeCommentListRefresher(TraineeCommentListActivity.this), 100);
                MessageDialog.create(TraineeCommentListActivity.this, "数据错误，请稍后重试", true).show();
            }
        }
    }

    class EvaluateListTask extends BaseAsyncTask<String, Void, SoapObject> {
        final TraineeCommentListActivity activity = TraineeCommentListActivity.this;
        private EvaluateListTask() {}

        /**
         * pageNo is read when the task runs, after the entry point that started the load has set
         * it.
         */
        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
             //    当type='1'查驾校的评分详情，type='2'查教练的评分详情，并列表显示点评。
            return WebServiceApi.queryEvaluations("getSchOrCoachEvaluates", getIntent().getStringExtra("id"),
                    getIntent().getStringExtra("type"), "", "1", 10, pageNo);
        }

        @Override
        protected void onPostExecute(SoapObject res) {
            dismissProgress();
            try {
                JSONObject coach = new JSONObject(res.getProperty("return") == null ? "" : res.getProperty("return").toString());
                Gson gson = new Gson();
                String resp = coach.getString("code");
                if ("1".equals(resp)) {
                    String body = coach.getString("body");
                    MessageDialog.create(TraineeCommentListActivity.this, body, true).show();

                    if (loadingHelper.isLoading()) {
                        loadingHelper.hideLoading();

                    }
                    Handler	handler  =  new  Handler();
                    handler.postDelayed(new TraineeCommentListFirstRefresher(this), 100);
                } else if ("0".equals(resp)) {
                    JSONArray bpxx = coach.getJSONArray("body");
                    if (bpxx == null) {

                        MessageDialog.create(TraineeCommentListActivity.this, "数据错误，请稍后重试", true).show();


                    } else {
                        if (bpxx.length() != 0) {
                            // Clearing first keeps evaluateList to the new page alone, so the
                            // adapter receives one page at a time along with loadMode.
                            if (evaluateList.size()>0){
                                evaluateList.clear();
                            }
                            for (int i = 0; i < bpxx.length(); i++) {
                                JSONObject item = bpxx.getJSONObject(i);
                                CJsonOrderEvaluateBean bpInfo = gson.fromJson(item.toString(), CJsonOrderEvaluateBean.class);
                                evaluateList.add(bpInfo);
                            }
                            // Advanced only on a non-empty page, so an empty reply leaves pageNo
                            // at the same page for the next pull-up.
                            pageNo++;
                            loadingHelper.hideLoading();
                            commentAdapter.updateData(evaluateList, loadMode);

                            Handler h2 = new Handler();
                            h2.postDelayed(new TraineeCommentListSecondRefresher(this), 100);
                        } else {


                            // An empty page goes to loadNextPage, which chooses between clearing
                            // the list and the last-page message.
                            loadNextPage();

                        }
                    }
                }
            } catch (Exception e) {
                loadingHelper.hideLoading();
                new Handler().postDelayed(new TraineeCommentListSecondRefresher(this), 100);
                MessageDialog.create(TraineeCommentListActivity.this, "数据错误，请稍后重试", true).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down starts over at page 1 in mode 1, behind a progress dialog that the tasks
        // dismiss.
        pageNo=1;
        loadMode = 1;
        showProgress("正在加载数据…");
        new SchoolEvaluateTask().execute();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up keeps the current pageNo, so it continues after the last non-empty page.
        loadMode = 2;
        showProgress("正在加载数据…");
        new SchoolEvaluateTask().execute();
    }
    @Override
    public void refreshPoints(){
        super.refreshPoints();
        // Redraws the review rows after the base class's refresh.
        commentAdapter.notifyDataSetChanged();

    }
    @Override
    public void onRetry()
    {

        // Retry from the status view repeats the first load: page 1 in mode 1.
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, schoolFrame);
        }
        pageNo=1;
        loadMode=1;
        new SchoolEvaluateTask().execute();

    }



}
