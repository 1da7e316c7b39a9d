/*
 * Lists five question categories of strengthening practice for one subject, and opens the practice
 * screen for the tapped category. The subject id comes from the intent and is passed both to
 * QuestionTypeAdapter and to the next screen. The adapter reports a question count for each
 * category back through onCountChanged, and onItemClick refuses to open a category whose count is
 * zero. A static title time view is shown or hidden on each resume, depending on network
 * availability.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.QuestionTypeAdapter;
import com.bratera.network.NetworkUtils;
import com.bratera.widget.MessageDialog;

/**
 * 强化练习
 */
public class TraineeStrengthenExerciseOldActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, QuestionTypeAdapter.OnCountChangedListener {
    private ListView listView;
    private String[] typeNames = {
            "1.判断题",
            "2.单选题",
            "3.多选题",
            "4.图片题",
            "5. 视频题"
    };
    private int iconRes = R.drawable.main_c1;
    private QuestionTypeAdapter listAdapter;

    private int subjectId;//科目id
    private int type;//类型

    /**
     * Static, so every instance of this class shares it, and each call to initViews overwrites it
     * with the newest instance's view.
     */
    public static TextView titleTimeView;

    /**
     * Filled only through onCountChanged. A key that was never reported reads back as 0 from
     * SparseIntArray, so its category is treated as empty.
     */
    private SparseIntArray questionCounts = new SparseIntArray();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_characterpractice_layout);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.random_list);
        titleTimeView = (TextView) findViewById(R.id.common_title_time);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        type = intent.getIntExtra("type", 0);
        initTitleBar();
        listAdapter = new QuestionTypeAdapter(this, typeNames, iconRes, subjectId,this);
        setupListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so visibility follows any connectivity change made while the
        // screen was in the background.
        if(NetworkUtils.isNetworkAvailable(this)) {
            if(titleTimeView != null) {
                titleTimeView.setVisibility(View.VISIBLE);
            }
        } else {
            if(titleTimeView != null) {
                titleTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points at this instance's view. Destroying
        // an older instance therefore does not null the view of a newer one.
        if (titleTimeView != null && titleTimeView == findViewById(R.id.common_title_time)) {
            titleTimeView = null;
        }
        super.onDestroy();
    }

    public void setupListView() {
        // Only subjects 1 and 4 get a title here; any other id keeps whatever title initTitleBar
        // set.
        switch (subjectId) {
            case 1:
                setTitleText("科目一-强化练习");
                break;
            case 4:
                setTitleText("科目四-强化练习");
                break;
        }
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Positions 0 to 4 map to types 6 to 10, which is the position plus 6. For example,
        // tapping "3.多选题" at position 2 sends type 8. Every case sends the same title.
        switch (position) {
            case 0:
                intent = new Intent(this, TrainExerciseActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("type", 6);
                intent.putExtra("titleName", "强化练习");
                break;
            case 1:
                intent = new Intent(this, TrainExerciseActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("type", 7);
                intent.putExtra("titleName", "强化练习");
                break;
            case 2:
                intent = new Intent(this, TrainExerciseActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("type", 8);
                intent.putExtra("titleName", "强化练习");
                break;
            case 3:
                intent = new Intent(this, TrainExerciseActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("type", 9);
                intent.putExtra("titleName", "强化练习");
                break;
            case 4:
                intent = new Intent(this, TrainExerciseActivity.class);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("type", 10);
                intent.putExtra("titleName", "强化练习");
                break;
        }
        // Counts are looked up by list position, which has to match the key the adapter passes as
        // type to onCountChanged. A count of zero shows a message instead of opening the next
        // screen.
        if(questionCounts.get(position) == 0) {
            MessageDialog.create(this, "此题库暂无题目", true).show();
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onCountChanged(int type, int sum) {
        // A later report for the same key overwrites the earlier count.
        questionCounts.put(type, sum);
    }
}
