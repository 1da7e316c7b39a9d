/*
 * Shows a practice menu with fourteen question kinds and six image galleries, each with a count
 * beside it, and opens the matching practice screen when an entry is tapped. Through the
 * BaseActivity hooks, the layout is set, the views are looked up, and this activity is attached as
 * the click listener of every row; initViews must run before bindListeners, which uses the fields
 * it fills. initData reads the intent extras, shows a progress dialog and starts CountLoadTask.
 * The task's doInBackground asks DatabaseHelper for twenty counts, and onPostExecute writes them
 * into the text views by list position. Clicks pass the incoming subjectId and carType, together
 * with a kind string or an image-group number, to the next activity.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Every clickable row and panel shares this activity as its single OnClickListener, and onClick
 * tells them apart by view id.
 */
public class TraineeStrengthenExerciseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * typeLayout is the container that initData hides when subjectId is -1; the other six are the
     * tappable gallery panels.
     */
    private LinearLayout typeLayout,trafficLayout,indicatorLightLayout,gestureLayout,buttonLayout,explicateLayout,blindnessLayout;
    /**
     * Fourteen tappable rows, one per question kind; each opens TrainExerciseActivity with its own
     * kind string.
     */
    private RelativeLayout timeRow,distanceRow,penaltyRow,speedRow,lineRow,signRow,gestureRow,signalRow,countRow,drunkRow,lightRow,
            instrumentRow,deviceRow,roadConditionRow;
    /**
     * The first fourteen show per-kind question counts and the last six show gallery image counts,
     * in the same order that onPostExecute reads list indexes 0 to 19.
     */
    private TextView timeText,distanceText,penaltyText,speedText,lineText,signText,gestureText,signalText,countText,drunkText,lightText,
            instrumentText,deviceText,roadConditionText,trafficText,indicatorLightText,officerGestureText,buttonText,explicateText,
            blindnessText;
    /**
     * Starts at 1 but is overwritten in initData from the "subjectId" extra, whose own default is
     * also 1; only -1 changes behaviour, hiding the kinds and zeroing their counts.
     */
    private Integer subjectId = 1;
    /**
     * Built with the activity as context when the instance is constructed; CountLoadTask runs all
     * twenty count queries through this one helper.
     */
    private DatabaseHelper countDb = new DatabaseHelper(this);

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // Every id looked up in initViews must exist in this layout, or findViewById returns null
        // and bindListeners throws on the first missing view.
        setContentView(R.layout.activity_trainee_strenthen_execise_layout);
    }

    @Override
    protected void initViews() {
        // Each cast assumes the layout declares that id with the matching widget type; a mismatch
        // throws ClassCastException here.
        typeLayout = (LinearLayout) findViewById(R.id.type_s_ll);
        timeRow = (RelativeLayout)findViewById(R.id.time_rl);
        distanceRow = (RelativeLayout)findViewById(R.id.distance_rl);
        penaltyRow = (RelativeLayout)findViewById(R.id.penalty_rl);
        speedRow = (RelativeLayout)findViewById(R.id.speed_rl);
        lineRow = (RelativeLayout)findViewById(R.id.line_rl);
        signRow = (RelativeLayout)findViewById(R.id.sign_rl);
        gestureRow = (RelativeLayout)findViewById(R.id.gesture_rl);
        signalRow = (RelativeLayout)findViewById(R.id.signal_rl);
        countRow = (RelativeLayout)findViewById(R.id.count_rl);
        drunkRow = (RelativeLayout)findViewById(R.id.drunk_rl);
        lightRow = (RelativeLayout)findViewById(R.id.light_rl);
        instrumentRow = (RelativeLayout)findViewById(R.id.instrument_rl);
        deviceRow = (RelativeLayout)findViewById(R.id.device_rl);
        roadConditionRow = (RelativeLayout)findViewById(R.id.road_condition_rl);
        timeText = (TextView)findViewById(R.id.time_tv);
        distanceText = (TextView)findViewById(R.id.distance_tv);
        penaltyText = (TextView)findViewById(R.id.penalty_tv);
        speedText = (TextView)findViewById(R.id.speed_tv);
        lineText = (TextView)findViewById(R.id.line_tv);
        signText = (TextView)findViewById(R.id.sign_tv);
        gestureText = (TextView)findViewById(R.id.gesture_tv);
        signalText = (TextView)findViewById(R.id.signal_tv);
        countText = (TextView)findViewById(R.id.count_tv);
        drunkText = (TextView)findViewById(R.id.drunk_tv);
        lightText = (TextView)findViewById(R.id.light_tv);
        instrumentText = (TextView)findViewById(R.id.instrument_tv);
        deviceText = (TextView)findViewById(R.id.device_tv);
        roadConditionText = (TextView)findViewById(R.id.road_condition_tv);

        // Gallery panels and their count labels; onPostExecute gives these labels a "张" suffix,
        // unlike the bare kind counts.
        trafficLayout = (LinearLayout)findViewById(R.id.traffic_ll);
        indicatorLightLayout = (LinearLayout)findViewById(R.id.indicator_light_ll);
        gestureLayout = (LinearLayout)findViewById(R.id.gesture_ll);
        buttonLayout = (LinearLayout)findViewById(R.id.button_ll);
        explicateLayout = (LinearLayout)findViewById(R.id.explicate_ll);
        blindnessLayout = (LinearLayout)findViewById(R.id.blindness_ll);
        trafficText = (TextView)findViewById(R.id.traffic_tv);
        indicatorLightText = (TextView)findViewById(R.id.indicator_light_tv);
        officerGestureText = (TextView)findViewById(R.id.officer_gesture_tv);
        buttonText = (TextView)findViewById(R.id.button_tv);
        explicateText = (TextView)findViewById(R.id.explicate_tv);
        blindnessText = (TextView)findViewById(R.id.blindness_tv);
    }

    @Override
    protected void bindListeners() {
        // Every field used here is still null until initViews has run.
        timeRow.setOnClickListener(this);
        distanceRow.setOnClickListener(this);
        penaltyRow.setOnClickListener(this);
        speedRow.setOnClickListener(this);
        lineRow.setOnClickListener(this);
        signRow.setOnClickListener(this);
        gestureRow.setOnClickListener(this);
        signalRow.setOnClickListener(this);
        countRow.setOnClickListener(this);
        drunkRow.setOnClickListener(this);
        lightRow.setOnClickListener(this);
        instrumentRow.setOnClickListener(this);
        deviceRow.setOnClickListener(this);
        roadConditionRow.setOnClickListener(this);
        // The six gallery panels are clickable as whole LinearLayouts rather than as
        // RelativeLayout rows.
        trafficLayout.setOnClickListener(this);
        indicatorLightLayout.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
        explicateLayout.setOnClickListener(this);
        blindnessLayout.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        initTitleBar();
        // A missing "titleName" extra yields null, which is passed on to setTitleText unchanged.
        setTitleText(getIntent().getStringExtra("titleName"));// 显示标题
        // Must run before the task starts on line 118, because doInBackground reads this field to
        // choose between placeholder zeros and real queries.
        subjectId = getIntent().getIntExtra("subjectId",1);
        // With -1 the kind container is hidden; any other value, including the default 1, keeps it
        // visible.
        if (subjectId == -1) {
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
        }
        // Closed only in onPostExecute, so the dialog stays up until the counts come back.
        showProgress("请稍后…");

        // doInBackground ignores its parameters, so an empty array is passed.
        new CountLoadTask().execute(new String[0]);
    }

    @Override
    public void onClick(View view) {
        Intent detailIntent;
        // The click is reported to the tracing agent before the base class and the switch handle
        // it.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        // The "kind" strings passed below are the same literals used in the count queries in
        // doInBackground. If one is renamed without the other, a row's count no longer matches the
        // kind it opens.
        switch (view.getId()) {
            // All fourteen kind rows build the same Intent: subjectId and carType copied from this
            // activity's intent, the title 专项练习, type 11 and the row's kind; only the kind string
            // differs between rows.
            case R.id.time_rl:// 时间
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                // Read from the intent again rather than from the subjectId field; both hold the
                // same value because initData copied it with the same default of 1.
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","时间");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                // Sets the slide-left animation for the launch just started; it has to follow
                // startActivity to apply to that transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.distance_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","距离");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // Here the kind extra is put last, which changes nothing, since Intent extras are
            // looked up by key.
            case R.id.penalty_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                detailIntent.putExtra("kind","罚款");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.speed_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","速度");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.line_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","标线");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.sign_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","标志");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.gesture_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","手势");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.signal_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","信号灯");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.count_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","记分");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.drunk_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","酒驾");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.light_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","灯光");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.instrument_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("kind","仪表");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.device_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("kind","装置");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.road_condition_rl:
                detailIntent = new Intent(this, TrainExerciseActivity.class);
                detailIntent.putExtra("carType", getIntent().getStringExtra("carType"));
                detailIntent.putExtra("subjectId", getIntent().getIntExtra("subjectId",1));
                detailIntent.putExtra("kind","路况");
                detailIntent.putExtra("titleName", "专项练习");
                detailIntent.putExtra("type", 11);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // The traffic-sign set is counted as MI_GTOUP = 1 in doInBackground, but no "mi" extra is
            // sent because it opens a different screen.
            case R.id.traffic_ll:
                // Only a title is passed, just as the gallery counts in doInBackground use no
                // car-type filter.
                detailIntent = new Intent(this, TraineeTrafficIconActivity.class);
                detailIntent.putExtra("titleName","交通标志");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.indicator_light_ll:
                // The "mi" values "2" to "6" match the MI_GTOUP groups 2 to 6 counted for these
                // rows in doInBackground.
                detailIntent = new Intent(this,TraineeStrengthenExerciseDetailActivity.class);
                detailIntent.putExtra("titleName","汽车仪表指示灯");
                detailIntent.putExtra("mi","2");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.gesture_ll:
                detailIntent = new Intent(this,TraineeStrengthenExerciseDetailActivity.class);
                detailIntent.putExtra("titleName","交警手势");
                detailIntent.putExtra("mi","3");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.button_ll:
                detailIntent = new Intent(this,TraineeStrengthenExerciseDetailActivity.class);
                detailIntent.putExtra("titleName","车内功能按键");
                detailIntent.putExtra("mi","4");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.explicate_ll:
                detailIntent = new Intent(this,TraineeStrengthenExerciseDetailActivity.class);
                detailIntent.putExtra("titleName","交通事故责任认定图解");
                detailIntent.putExtra("mi","5");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.blindness_ll:
                detailIntent = new Intent(this,TraineeStrengthenExerciseDetailActivity.class);
                detailIntent.putExtra("titleName","色盲测试图集");
                detailIntent.putExtra("mi","6");
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            // Any other id only gets the tracing call and super.onClick.
            default:
                break;
        }
    }

    /**
     * Builds one list of 20 counts. Indexes 0–13 are the kinds, in the order of the rows, and
     * indexes 14–19 are image groups 1–6. onPostExecute reads by fixed index, so both methods must
     * keep this order.
     */
    private class CountLoadTask extends BaseAsyncTask<String, Void, List<Integer>> {

        @Override
        protected List<Integer> doInBackground(String... params) throws Exception {
            // Ends with 20 entries in both branches: 14 placeholders or 14 query results, then 6
            // group counts.
            List<Integer> tempCounts = new ArrayList<Integer>();
            // 转义单引号，防止车型参数破坏 SQL 条件
            String carType = String.valueOf(getIntent().getStringExtra("carType")).replace("'", "''");
            // Reads the outer activity's field, which initData sets before execute is called.
            if (subjectId == -1) {
                // 题目分类不显示时用 0 占位，使后面图集数量的下标保持不变
                for (int i = 0; i < 14; i++) {
                    tempCounts.add(0);
                }
            } else {
                // Each clause filters by one car type and one kind; for a car type written a'b,
                // the escaped clause reads car_type = 'a''b' and kind = '时间'.
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '时间'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '距离'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '罚款'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '速度'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '标线'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '标志'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '手势'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '信号灯'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '记分'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '酒驾'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '灯光'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '仪表'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '装置'"));
                tempCounts.add(countDb.countQuestions("car_type = '"+carType+"' and  kind = '路况'"));
            }
            // Gallery counts filter only on MI_GTOUP, with no car type, so they are queried even
            // when subjectId is -1.
            tempCounts.add(countDb.countMarkInfos("MI_GTOUP = 1"));
            tempCounts.add(countDb.countMarkInfos("MI_GTOUP = 2"));
            tempCounts.add(countDb.countMarkInfos("MI_GTOUP = 3"));
            tempCounts.add(countDb.countMarkInfos("MI_GTOUP = 4"));
            tempCounts.add(countDb.countMarkInfos("MI_GTOUP = 5"));
            tempCounts.add(countDb.countMarkInfos("MI_GTOUP = 6"));
            // This list is the argument onPostExecute receives.
            return tempCounts;
        }

        @Override
        protected void onPostExecute(List<Integer> tempCounts) {
            try {
                // Closed first, so the dialog is gone even if a later get throws and control jumps
                // to the catch.
                dismissProgress();// 关闭加载提示
                // Indexes 0 to 13 follow the query order, from 时间 at 0 to 路况 at 13; with subjectId
                // -1 all fourteen show 0.
                timeText.setText(""+String.valueOf(tempCounts.get(0)));
                distanceText.setText(""+String.valueOf(tempCounts.get(1)));
                penaltyText.setText(""+String.valueOf(tempCounts.get(2)));
                speedText.setText(""+String.valueOf(tempCounts.get(3)));
                lineText.setText(""+String.valueOf(tempCounts.get(4)));
                signText.setText(""+String.valueOf(tempCounts.get(5)));
                gestureText.setText(""+String.valueOf(tempCounts.get(6)));
                signalText.setText(""+String.valueOf(tempCounts.get(7)));
                countText.setText(""+String.valueOf(tempCounts.get(8)));
                drunkText.setText(""+String.valueOf(tempCounts.get(9)));
                lightText.setText(""+String.valueOf(tempCounts.get(10)));
                instrumentText.setText(""+String.valueOf(tempCounts.get(11)));
                deviceText.setText(""+String.valueOf(tempCounts.get(12)));
                roadConditionText.setText(""+String.valueOf(tempCounts.get(13)));
                // Index 14 is the MI_GTOUP = 1 count; a count of 35 shows as 35张.
                trafficText.setText(String.valueOf(tempCounts.get(14))+"张");
                indicatorLightText.setText(String.valueOf(tempCounts.get(15))+"张");
                officerGestureText.setText(String.valueOf(tempCounts.get(16))+"张");
                buttonText.setText(String.valueOf(tempCounts.get(17))+"张");
                explicateText.setText(String.valueOf(tempCounts.get(18))+"张");
                blindnessText.setText(String.valueOf(tempCounts.get(19))+"张");
            } catch (Exception e) {
                MessageDialog.create(TraineeStrengthenExerciseActivity.this,
                        "数据解析错误", true).show();
                // Called again because the exception may come from the first dismissProgress
                // itself, before the dialog was closed.
                dismissProgress();
            }
        }
    }
}
