/*
 * Shows one group of marks as a grid of images and opens the mark screen at the tapped entry.
 * initData fills markInfos from a database query on the group id, or from a list passed in the
 * intent, and then attaches MarkGridAdapter. The adapter reads that same field for each cell. A
 * tap sends the whole list and the tapped position on to TraineeMarkActivity.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.CJsonMarkInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 强化训练-进入题组
 */
public class TraineeStrengthenExerciseDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private GridView gridView;
    private MarkGridAdapter adapter;
    /**
     * Starts as an empty list, and initData replaces the object rather than filling it.
     * MarkGridAdapter reads this field on each call instead of keeping its own reference.
     */
    private List<CJsonMarkInfo> markInfos = new ArrayList<CJsonMarkInfo>();
    private DatabaseHelper markDao;
    /**
     * Taken from the application singleton when the activity object is built, and used for every
     * grid cell.
     */
    private DisplayImageOptions imageOptions = SysApplication.getInstance().getHomeHeadOptions();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_strenthen_detail_layout);
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.gv_group_mark);

    }

    @Override
    protected void bindListeners() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        String name = getIntent().getStringExtra("titleName");
        setTitleText(name);
        markDao = new DatabaseHelper(this);
        // Any mi other than "1" is used as a group id in a database query. A missing extra also
        // takes this branch and builds the condition text "MI_GTOUP = null". When mi is "1", the
        // list arrives ready-made in the info extra.
        if(!"1".equals(getIntent().getStringExtra("mi"))) {
            String condition = "MI_GTOUP = " + getIntent().getStringExtra("mi");
            markInfos = markDao.queryMarkInfos(condition);
        } else {
            markInfos = (List<CJsonMarkInfo>) getIntent().getSerializableExtra("info");
        }

        // The adapter is attached only after markInfos is assigned, so the grid's first count
        // reflects the loaded marks.
        adapter = new MarkGridAdapter(this);
        gridView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TraineeMarkActivity.class);
        intent.putExtra("pos", position);
        // The whole list travels with the index, so the next screen gets the same order the grid
        // shows. The cast needs the list object held at runtime to be Serializable.
        intent.putExtra("infos",(Serializable) markInfos);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);

    }

    /**
     * 标志适配器
     *
     */
    private class MarkGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public MarkGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return markInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return markInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, and onItemClick works from the position only.
            return 0l;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // A recycled cell keeps its ViewHolder in its tag, so the child lookups run only when
            // a cell is first inflated.
            if(view == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.activity_group_mark_item, null);
                vh.imageView = (ImageView) view.findViewById(R.id.mark_iv);
                vh.titleView = (TextView) view.findViewById(R.id.mark_tv);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            ImageLoader.getInstance().displayImage("assets://biaozi/" + markInfos.get(i).getMI_PATH().trim(), vh.imageView, imageOptions);
            vh.titleView.setText(markInfos.get(i).getMI_TITLE());
            return view;
        }

        class ViewHolder {
            private ImageView imageView;
            private TextView titleView;
        }
    }
}
