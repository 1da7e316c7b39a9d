/*
 * Menu screen for a trainee's driving-study records. It has six tiles (enrolled trainees,
 * subject-one to subject-four trainees, and trainees who have their license) plus a button to add
 * a record. On start, RecordCountLoadTask asks the web service for per-group totals and writes the
 * NUM of the i-th array entry into the i-th tile's count label. Each tile opens the same detail
 * activity, differing only in its group ids and title extras, and the add button opens the
 * record-type picker.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 学车记录首页菜单类
 */
public class TraineeLearCarRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One layout per tile. All are made click targets in bindListeners and told apart by view id
     * in onClick.
     */
    private LinearLayout applyLayout, subject1Layout, subject2Layout, subject3Layout, subject4Layout, takeBookLayout;
    /**
     * Opens the record-type picker when tapped.
     */
    private TextView addRecordButton;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn_car_record_layout);
    }

    @Override
    protected void initViews() {
        applyLayout = (LinearLayout) findViewById(R.id.record_apply_stu);
        subject1Layout = (LinearLayout) findViewById(R.id.record_subject1_stu);
        subject2Layout = (LinearLayout) findViewById(R.id.record_subject2_stu);
        subject3Layout = (LinearLayout) findViewById(R.id.record_subject3_stu);
        subject4Layout = (LinearLayout) findViewById(R.id.record_subject4_stu);
        takeBookLayout = (LinearLayout) findViewById(R.id.record_takebook_stu);
        addRecordButton = (TextView) findViewById(R.id.add_learn_record_tv);
    }

    @Override
    protected void bindListeners() {
        applyLayout.setOnClickListener(this);
        subject1Layout.setOnClickListener(this);
        subject2Layout.setOnClickListener(this);
        subject3Layout.setOnClickListener(this);
        subject4Layout.setOnClickListener(this);
        takeBookLayout.setOnClickListener(this);
        addRecordButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("学车记录");

        // Counts are fetched only from initData; nothing in this class reloads them afterwards.
        new RecordCountLoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        // Ids not listed below get no action from this switch.
        switch (v.getId()) {
            case R.id.add_learn_record_tv:
                // The record-type picker is started with no extras.
                Intent addRecordInt = new Intent(this, TraineeSelectRecordTypeActivity.class);
                startActivity(addRecordInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.record_apply_stu:
                // Every tile passes type "2", an int groupId, a string childgroupId and a title.
                // The detail screen must therefore read groupId as an int extra and childgroupId
                // as a string extra.
                Intent applyStuInt = new Intent(this, TraineeLearnCarDetailActivity.class);
                applyStuInt.putExtra("type", "2");
                applyStuInt.putExtra("groupId", 18);
                applyStuInt.putExtra("childgroupId", "0");
                // childgroupId "0" matches this tile's place in the tile order, which is also the
                // index read from the counts array.
                applyStuInt.putExtra("titleName", "报名学员");
                startActivity(applyStuInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.record_subject1_stu:
                // The subject-one tile passes childgroupId "1"; the remaining tiles continue the
                // pattern up to "5" for the license tile, each with its own groupId.
                Intent subject1StuInt = new Intent(this, TraineeLearnCarDetailActivity.class);
                subject1StuInt.putExtra("type", "2");
                subject1StuInt.putExtra("groupId", 10);
                subject1StuInt.putExtra("childgroupId", "1");
                subject1StuInt.putExtra("titleName", "科一学员");
                startActivity(subject1StuInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.record_subject2_stu:
                Intent subject2StuInt = new Intent(this, TraineeLearnCarDetailActivity.class);
                subject2StuInt.putExtra("type", "2");
                subject2StuInt.putExtra("groupId", 12);
                subject2StuInt.putExtra("titleName", "科二学员");
                subject2StuInt.putExtra("childgroupId", "2");
                startActivity(subject2StuInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.record_subject3_stu:
                Intent subject3StuInt = new Intent(this, TraineeLearnCarDetailActivity.class);
                subject3StuInt.putExtra("type", "2");
                subject3StuInt.putExtra("groupId", 14);
                subject3StuInt.putExtra("titleName", "科三学员");
                subject3StuInt.putExtra("childgroupId", "3");
                startActivity(subject3StuInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.record_subject4_stu:
                Intent subject4StuInt = new Intent(this, TraineeLearnCarDetailActivity.class);
                subject4StuInt.putExtra("type", "2");
                subject4StuInt.putExtra("groupId", 16);
                subject4StuInt.putExtra("titleName", "科四学员");
                subject4StuInt.putExtra("childgroupId", "4");
                startActivity(subject4StuInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.record_takebook_stu:
                Intent takeBookStuInt = new Intent(this, TraineeLearnCarDetailActivity.class);
                takeBookStuInt.putExtra("type", "2");
                takeBookStuInt.putExtra("groupId", 17);
                takeBookStuInt.putExtra("titleName", "拿本学员");
                takeBookStuInt.putExtra("childgroupId", "5");
                startActivity(takeBookStuInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    private class RecordCountLoadTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            // Asks the service for the per-group totals with an empty argument; the reply is a
            // list read by position.
            return WebServiceApi.queryChildGroup("getTopicInfosByChildGroupIdByType", "");
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject apiResponse) {
            // If the array has fewer than six entries, or an entry lacks NUM, the JSON call throws
            // and the empty catch stops the update at that entry. Labels already set keep their
            // new text, and later ones keep what the layout shows.
            try {
                new com.google.gson.Gson();
                JSONObject resultJson = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
                String code = resultJson.getString("code");
                // Code "1" leaves every count label as it is.
                if ("1".equals(code)) {

                } else if ("0".equals(code)) {
                    JSONArray result = resultJson.getJSONArray("body");
                    // The body array is read by position: index 0 for enrolled trainees, 1 to 4
                    // for subjects one to four, and 5 for the license tile.
                    if (result.length() != 0) {
                        // An empty NUM is shown as "0". For example, [{"NUM":"12"},{"NUM":""},…]
                        // puts 12 on the enrolled tile and 0 on subject one.
                        if (!"".equals(result.getJSONObject(0).getString("NUM"))){
                            TextView countTv = (TextView) findViewById(R.id.record_apply_stu_tv);
                            countTv.setText(result.getJSONObject(0).getString("NUM"));
                        }else{
                            TextView countTv = (TextView) findViewById(R.id.record_apply_stu_tv);
                            countTv.setText("0");
                        }

                        if (!"".equals(result.getJSONObject(1).getString("NUM"))){
                            TextView subject1CountTv = (TextView) findViewById(R.id.record_subject1_stu_tv);
                            subject1CountTv.setText(result.getJSONObject(1).getString("NUM"));
                        }else{
                            TextView subject1CountTv = (TextView) findViewById(R.id.record_subject1_stu_tv);
                            subject1CountTv.setText("0");
                        }

                        if (!"".equals(result.getJSONObject(2).getString("NUM"))){
                            TextView subject2CountTv = (TextView) findViewById(R.id.record_subject2_stu_tv);
                            subject2CountTv.setText(result.getJSONObject(2).getString("NUM"));
                        }else{
                            TextView subject2CountTv = (TextView) findViewById(R.id.record_subject2_stu_tv);
                            subject2CountTv.setText("0");
                        }

                        if (!"".equals(result.getJSONObject(3).getString("NUM"))){
                            TextView subject3CountTv = (TextView) findViewById(R.id.record_subject3_stu_tv);
                            subject3CountTv.setText(result.getJSONObject(3).getString("NUM"));
                        }else{
                            TextView subject3CountTv = (TextView) findViewById(R.id.record_subject3_stu_tv);
                            subject3CountTv.setText("0");
                        }

                        // Index 4 fills the subject-four count label.
                        if (!"".equals(result.getJSONObject(4).getString("NUM"))){
                            TextView subject3CountTv = (TextView) findViewById(R.id.record_subject4_stu_tv);
                            subject3CountTv.setText(result.getJSONObject(4).getString("NUM"));
                        }else{
                            TextView subject3CountTv = (TextView) findViewById(R.id.record_subject4_stu_tv);
                            subject3CountTv.setText("0");
                        }

                        // Index 5 fills the license tile's count label.
                        if (!"".equals(result.getJSONObject(5).getString("NUM"))){
                            TextView takebookCountTv = (TextView) findViewById(R.id.record_takebook_stu_tv);
                            takebookCountTv.setText(result.getJSONObject(5).getString("NUM"));
                        }else{
                            TextView takebookCountTv = (TextView) findViewById(R.id.record_takebook_stu_tv);
                            takebookCountTv.setText("0");
                        }

                    }
                }
            }catch (Exception e){

            }
        }
    }
}
