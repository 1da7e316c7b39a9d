/*
 * Shows the nine stages of learning to drive as a list. When a stage is tapped, it opens a posting
 * screen preset with that stage's group ids. The static list supplies the rows, and
 * RecordGroupAdapter draws each one as a name with a leading icon. onItemClick maps the tapped
 * position to intent extras, then launchWithType starts the next screen. A result of 0 from that
 * screen is passed back as this screen's result, while the back button finishes with result 1.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.Libbean;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TraineeSelectRecordTypeActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * Row order matters: onItemClick switches on the position, so each index here must match its
     * case there.
     */
    public static List<Libbean> libs = new ArrayList<Libbean>();
    static {
        libs.add(new Libbean(R.drawable.group_sub0, "报名", ""));
        libs.add(new Libbean(R.drawable.group_sub1, "科目一法规培训", ""));
        libs.add(new Libbean(R.drawable.group_sub2, "科目一考试", ""));
        libs.add(new Libbean(R.drawable.group_sub3, "科目二场地练习", ""));
        libs.add(new Libbean(R.drawable.group_sub4, "科目二考试", ""));
        libs.add(new Libbean(R.drawable.group_sub5, "科目三实路练习", ""));
        libs.add(new Libbean(R.drawable.group_sub6, "科目三考试", ""));
        libs.add(new Libbean(R.drawable.group_sub7, "科目四考试", ""));
        libs.add(new Libbean(R.drawable.group_sub8, "拿到驾照啦!", ""));
    }

    private ListView recordListView;

    private RecordGroupAdapter adapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_select_record_type_layout);
    }

    @Override
    protected void initViews() {
        recordListView = (ListView) findViewById(R.id.record_type_listview);
    }

    @Override
    protected void bindListeners() {
        recordListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("学车记录");
        adapter = new RecordGroupAdapter(this);
        adapter.setLibs(libs);

        recordListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.common_title_back:
            // Result 1 lets the caller tell a back press apart from the 0 passed on in
            // onActivityResult.
            setResult(1);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing is launched until a car type is set. When getCarType returns the empty string,
        // the hint is shown instead.
        if ("".equals(getCarType())) {
            showNoCarTypeHint();
        } else {
            // Built before the switch for every position, although position 0 launches a separate
            // intent.
            Intent sendIntent = new Intent(this, TraineeSendNewTopicActivity.class);
            switch (position) {
            case 0:// 报名
                // Registration opens the apply screen with groupId 18 and childgroupId 0 instead
                // of the posting screen.
                Intent applyIntent = new Intent(TraineeSelectRecordTypeActivity.this, TraineeSendApplyInfoActivity.class);
                applyIntent.putExtra("groupId", 18);
                applyIntent.putExtra("childgroupId", 0);
                sendIntent.putExtra("isexam", false);
                launchWithType(applyIntent);
                break;

            case 1:// 科目一法规培训
                sendIntent.putExtra("isexam", false);
                sendIntent.putExtra("childgroupId", 1);
                sendIntent.putExtra("groupId", 10);
                launchWithType(sendIntent);
                break;

            // Exam stages set isexam to true and prefill content with a sentence saying the
            // trainee took that exam. Practice stages leave content unset.
            case 2:// 科目一考试
                sendIntent.putExtra("isexam", true);
                sendIntent.putExtra("content", "我参加了科目一法规考试");
                sendIntent.putExtra("groupId", 11);
                sendIntent.putExtra("childgroupId", 1);
                launchWithType(sendIntent);
                break;

            case 3:// 科目二场地练习
                sendIntent.putExtra("isexam", false);
                sendIntent.putExtra("groupId", 12);
                sendIntent.putExtra("childgroupId", 2);
                launchWithType(sendIntent);
                break;

            // Example: tapping position 4 sends groupId 13, childgroupId 2, isexam true and,
            // through launchWithType, type "2".
            case 4:// 科目二考试
                sendIntent.putExtra("isexam", true);
                sendIntent.putExtra("content", "我参加了科目二场地考试");
                sendIntent.putExtra("groupId", 13);
                sendIntent.putExtra("childgroupId", 2);
                launchWithType(sendIntent);
                break;

            case 5:// 科目三实路练习
                sendIntent.putExtra("isexam", false);
                sendIntent.putExtra("groupId", 14);
                sendIntent.putExtra("childgroupId", 3);
                launchWithType(sendIntent);
                break;

            case 6:// 科目三考试
                sendIntent.putExtra("isexam", true);
                sendIntent.putExtra("content", "我参加了科目三实路考试");
                sendIntent.putExtra("groupId", 15);
                sendIntent.putExtra("childgroupId", 3);
                launchWithType(sendIntent);
                break;

            case 7:// 科目四考试
                sendIntent.putExtra("isexam", true);
                sendIntent.putExtra("content", "我参加了科目四理论考试");
                sendIntent.putExtra("groupId", 16);
                sendIntent.putExtra("childgroupId", 4);
                launchWithType(sendIntent);
                break;

            // Group ids run from 10 at position 1 up to 17 here. childgroupId is the subject
            // number, with 5 for the licence stage.
            case 8:// 拿到驾照啦
                sendIntent.putExtra("isexam", false);
                sendIntent.putExtra("groupId", 17);
                sendIntent.putExtra("childgroupId", 5);
                launchWithType(sendIntent);
                break;
            }
        }
    }

    /**
     * Every launch goes through here, so each target gets type "2" and request code 0, which
     * onActivityResult checks.
     */
    void launchWithType(Intent intent) {
        intent.putExtra("type", "2");
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is also Activity.RESULT_CANCELED, which a child returns when it finishes
        // without setting a result, so that case is passed on too.
        if (requestCode == 0 && resultCode == 0) {
            setResult(0);
        }
    }

    /**
     * 学车记录类型列表
     */
    class RecordGroupAdapter extends BaseAdapter implements OnClickListener {

        private FragmentActivity context;

        private List<Libbean> libs;

        private OnClickListener itemClickListener;

        public RecordGroupAdapter(FragmentActivity context) {
            super();
            this.context = context;
        }

        public void setLibs(List<Libbean> libs) {
            this.libs = libs;
        }

        @Override
        public int getCount() {
            // Returns 0 until setLibs is called, so the list stays empty instead of reading a null
            // list.
            return libs != null ? libs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getLib(position);
        }

        public Libbean getLib(int position) {
            return libs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordGroupHolder holder;
            if (convertView == null) {
                // Inflation happens only for new rows. Recycled rows reuse the holder kept in
                // their tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_record_group_listitem, null);
                holder = new RecordGroupHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
                convertView.setTag(holder);
            } else {
                holder = (RecordGroupHolder) convertView.getTag();
            }

            Libbean lib = getLib(position);
            holder.nameView.setText(lib.getName());
            // Puts the stage icon to the left of the name. The zeros mean no drawable on the other
            // three sides.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(lib.getIcon(), 0, 0, 0);

            return convertView;
        }

        class RecordGroupHolder {
            TextView nameView;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
            case R.id.choose_item:
                Libbean lib = (Libbean) v.getTag();
                if (itemClickListener != null && lib != null) {
                    itemClickListener.onClick(v);
                }
                break;
            }
        }
    }

}
