/*
 * Lets a trainee pick a question bank from two grids, one of driving-licence categories and one of
 * professional-certificate categories, and confirm the choice in a dialog that shows question
 * counts from the local database. The two static lists supply the entries. Each grid gets its own
 * adapter, which remembers one selected entry and highlights it. initData chooses the first
 * selection from the stored "cx" preference or the "carType" intent extra, gives the adapters
 * their lists and click listeners, and only then attaches them to the grids. The confirm button
 * reads the stored car type and the "isDriving" flag to decide which counts the dialog shows.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.Libbean;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TraineeSelectQLibraryActivity extends BaseActivity implements OnClickListener {

    /**
     * Driving-licence banks in display order. initData maps licence codes onto positions 0 to 3 of
     * this list, so reordering it changes which entry each code selects.
     */
    public static List<Libbean> drivingLibs = new ArrayList<Libbean>();

    /**
     * Certificate banks in display order. Positions 0 to 4 match the intent extra values "1" to
     * "5" read by selectCertFromExtra.
     */
    public static List<Libbean> certLibs = new ArrayList<Libbean>();

    static {
        // 驾驶证题库
        drivingLibs.add(new Libbean(R.drawable.icon1, "小车", "C1/C2/C3"));
        drivingLibs.add(new Libbean(R.drawable.icon2, "货车", "A2/B2"));
        drivingLibs.add(new Libbean(R.drawable.icon3, "客车", "A1/A3/B1"));
        drivingLibs.add(new Libbean(R.drawable.icon4, "摩托", "D/E/F"));

        // 从业资格
        certLibs.add(new Libbean(R.drawable.icon5, "教练员", ""));
        certLibs.add(new Libbean(R.drawable.icon6, "货运", ""));
        certLibs.add(new Libbean(R.drawable.icon7, "危险品", ""));
        certLibs.add(new Libbean(R.drawable.icon8, "客运", ""));
        certLibs.add(new Libbean(R.drawable.icon9, "出租车", ""));
    }

    private MyGridView drivingGrid;

    private MyGridView certGrid;

    private Button confirmButton;

    LibAdapter drivingAdapter;

    CertAdapter certAdapter;

    /**
     * Built on the same preferences file as the inherited sharedPrefs in initData. Here it is only
     * read for "cx", while onClick reads sharedPrefs.
     */
    private SharedPrefs prefs;

    /**
     * Source of the question counts shown in the confirm dialog. onClick uses it without a null
     * check, so initData must run before any click.
     */
    private DatabaseHelper questionDb;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_lib_layout);
    }

    @Override
    protected void initViews() {
        drivingGrid = (MyGridView) findViewById(R.id.mgv_choose_driving_licence);
        certGrid = (MyGridView) findViewById(R.id.mgv_choose_certification);
        confirmButton = (Button) findViewById(R.id.confirm_choose_btn);
    }

    @Override
    protected void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("选择题库");

        questionDb = new DatabaseHelper(this);
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        prefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        // Both adapters must exist before the selection logic below, because it calls setSelected
        // on them directly.
        certAdapter = new CertAdapter(TraineeSelectQLibraryActivity.this);

        drivingAdapter = new LibAdapter(TraineeSelectQLibraryActivity.this);

        // A stored "cx" code takes priority over the intent extra. For example, "B2" matches the
        // second test and selects drivingLibs.get(1), the "A2/B2" entry. A code outside the listed
        // ones leaves no driving entry selected.
        String cx = prefs.getString("cx", "");
        if (!"".equals(cx)) {
            if (cx.equals("C1") || cx.equals("C2") || cx.equals("C3")) {
                drivingAdapter.setSelected(drivingLibs.get(0));
            }
            if (cx.equals("A2") || cx.equals("B2")) {
                drivingAdapter.setSelected(drivingLibs.get(1));
            }
            if (cx.equals("A1") || cx.equals("A3") || cx.equals("B1")) {
                drivingAdapter.setSelected(drivingLibs.get(2));
            }
            if (cx.equals("D") || cx.equals("E") || cx.equals("F")) {
                drivingAdapter.setSelected(drivingLibs.get(3));
            }
            // The certificate selection still comes from the intent extra, even when the driving
            // selection came from preferences.
            selectCertFromExtra();
        }else if (!"".equals(getIntent().getStringExtra("carType"))) {
            // Only the first code of each category is matched here, e.g. "C1" but not "C2". The
            // extra may instead carry "1" to "5" for a certificate bank, which selectCertFromExtra
            // handles.
            if ("C1".equals(getIntent().getStringExtra("carType"))) {
                drivingAdapter.setSelected(drivingLibs.get(0));
            }
            if ("A2".equals(getIntent().getStringExtra("carType"))) {
                drivingAdapter.setSelected(drivingLibs.get(1));
            }
            if ("A1".equals(getIntent().getStringExtra("carType"))) {
                drivingAdapter.setSelected(drivingLibs.get(2));
            }
            if ("D".equals(getIntent().getStringExtra("carType"))) {
                drivingAdapter.setSelected(drivingLibs.get(3));
            }
            selectCertFromExtra();
        }else {
            // Reached only when no "cx" is stored and the extra is exactly the empty string. The
            // car entry is then preselected.
            drivingAdapter.setSelected(drivingLibs.get(0));
        }
        // Lists and listeners are set before setAdapter, so the grids' first layout already sees
        // the items and the selection.
        drivingAdapter.setLibs(drivingLibs);
        certAdapter.setLibs(certLibs);
        // The adapters forward item taps here with the tapped row layout, whose tag holds its
        // Libbean.
        drivingAdapter.setItemClickListener(new SelectLibraryFirstClickListener(this));
        certAdapter.setItemClickListener(new SelectLibrarySecondClickListener(this));

        drivingGrid.setAdapter(drivingAdapter);
        certGrid.setAdapter(certAdapter);
    }



    /**
     * Maps the "carType" extra "1" to "5" onto certLibs positions 0 to 4. Any other value, null
     * included, leaves the certificate selection unchanged.
     */
    private void selectCertFromExtra() {
        if ("1".equals(getIntent().getStringExtra("carType"))) {
            certAdapter.setSelected(certLibs.get(0));
        }
        if ("2".equals(getIntent().getStringExtra("carType"))) {
            certAdapter.setSelected(certLibs.get(1));
        }
        if ("3".equals(getIntent().getStringExtra("carType"))) {
            certAdapter.setSelected(certLibs.get(2));
        }
        if ("4".equals(getIntent().getStringExtra("carType"))) {
            certAdapter.setSelected(certLibs.get(3));
        }
        if ("5".equals(getIntent().getStringExtra("carType"))) {
            certAdapter.setSelected(certLibs.get(4));
        }
    }

    String libName = "";

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
        case R.id.confirm_choose_btn:
            // isDriving defaults to true when unset, so without that key the dialog shows the
            // subject one and subject four counts.
            if (sharedPrefs.getBoolean("isDriving", true)) {
                // The count uses the carType stored in sharedPrefs, or an empty string if none is
                // stored.
                int counter = questionDb.countQuestions(" subject = 1 and car_type = '" + sharedPrefs.getString("carType", "") + "'");
                // Same filter as the line above with subject 4, which gives the second count in
                // the message.
                int counter2 = questionDb.countQuestions(" subject = 4 and car_type = '" + sharedPrefs.getString("carType", "") + "'");
                // The message shows both counts. This branch uses the close listener, while the
                // other branch uses the confirm listener.
                ConfirmDialog dialog = new ConfirmDialog(TraineeSelectQLibraryActivity.this, "你选择" + libName + "题库" + "\n\n" + "科目一 :" + counter
                        + "科目四 :" + counter2 + "\n此题库为2016年最新题库" + "\n全国通用", new SelectLibraryCloseClickListener(TraineeSelectQLibraryActivity.this));
                dialog.show();
            } else {
                // Certificate banks are counted across all subjects by car_type alone, which gives
                // a single total.
                int counter = questionDb.countQuestions("car_type = '" + sharedPrefs.getString("carType", "") + "'");
                ConfirmDialog dialog = new ConfirmDialog(TraineeSelectQLibraryActivity.this, "你选择" + libName + "题库" + "   共" + counter + "题",
                        new SelectLibraryConfirmClickListener(TraineeSelectQLibraryActivity.this));
                dialog.show();
            }
            break;
        }
    }

    /**
     * 题库列表 ad
     */
    class LibAdapter extends BaseAdapter implements OnClickListener {

        private FragmentActivity context;

        private List<Libbean> libs;

        /**
         * The row whose Libbean equals this value is drawn highlighted. Under the usual equals
         * contract, null leaves every row plain.
         */
        private Libbean selected;

        /**
         * Receives row taps forwarded by onClick. While null, taps do nothing.
         */
        private OnClickListener itemClickListener;

        public LibAdapter(FragmentActivity context) {
            super();
            this.context = context;
        }

        public void setLibs(List<Libbean> libs) {
            this.libs = libs;
        }

        public void setSelected(Libbean lib) {
            this.selected = lib;
        }

        public void setItemClickListener(OnClickListener clickListener) {
            this.itemClickListener = clickListener;
        }

        @Override
        public int getCount() {
            // Returns 0 until setLibs is called, so the grid shows nothing instead of reading a
            // null list.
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
            LibViewHolder holder;
            // Child views are looked up only for a newly inflated row. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_lib_listitem, null);
                holder = new LibViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.lib_name_tv);
                holder.typeView = (TextView) convertView.findViewById(R.id.lib_type_tv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.lib_icon);
                holder.checkedView = (ImageView) convertView.findViewById(R.id.lib_checked_icon);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.choose_item);
                convertView.setTag(holder);
            } else {
                holder = (LibViewHolder) convertView.getTag();
            }

            Libbean lib = getLib(position);
            holder.nameView.setText(lib.getName());
            holder.typeView.setText(lib.getTypename());
            holder.iconView.setImageResource(lib.getIcon());

            // 选中
            if (lib.equals(selected)) {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.main_press_bg));
                holder.checkedView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.black));
                holder.typeView.setTextColor(getResources().getColor(R.color.black));
            } else {
                // This branch must reset every property the selected branch sets, because a
                // recycled row may still show another row's highlight and check mark.
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                holder.checkedView.setVisibility(View.INVISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.choose_lib_text_normal));
                holder.typeView.setTextColor(getResources().getColor(R.color.choose_lib_text_normal));
            }

            // The tag lets onClick recover which bank was tapped. The adapter itself is the click
            // target, so its null checks run before the outer listener.
            holder.itemLayout.setTag(lib);
            holder.itemLayout.setOnClickListener(this);

            return convertView;
        }

        class LibViewHolder {
            TextView nameView;

            TextView typeView;

            ImageView iconView;

            ImageView checkedView;

            RelativeLayout itemLayout;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
            // Only the row layout registered in getView reaches this case. Its tag is the Libbean
            // set there, so the cast holds.
            case R.id.choose_item:
                Libbean lib = (Libbean) v.getTag();
                // The tapped view is passed on unchanged, so the listener reads the bank from its
                // tag.
                if (itemClickListener != null&&lib!=null) {
                    itemClickListener.onClick(v);
                }
                break;
            }
        }
    }

    /**
     * 资格证的题库列表
     */
    class CertAdapter extends BaseAdapter implements OnClickListener {

        private FragmentActivity context;

        private List<Libbean> libs;

        /**
         * Compared with each row's Libbean in getView to choose the highlighted style.
         */
        private Libbean selected;

        private OnClickListener itemClickListener;

        public CertAdapter(FragmentActivity context) {
            super();
            this.context = context;
        }

        public void setLibs(List<Libbean> libs) {
            this.libs = libs;
        }

        public void setSelected(Libbean lib) {
            this.selected = lib;
        }

        public void setItemClickListener(OnClickListener clickListener) {
            this.itemClickListener = clickListener;
        }

        @Override
        public int getCount() {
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
            CertViewHolder holder;
            if (convertView == null) {
                // This row layout has no type line, so only the name, icon and check mark are
                // bound.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_cer_listitem, null);
                holder = new CertViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.lib_name_tv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.lib_icon);
                holder.checkedView = (ImageView) convertView.findViewById(R.id.lib_checked_icon);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.choose_item);
                convertView.setTag(holder);
            } else {
                holder = (CertViewHolder) convertView.getTag();
            }

            Libbean lib = getLib(position);
            holder.nameView.setText(lib.getName());
            holder.iconView.setImageResource(lib.getIcon());

            // 选中
            if (lib.equals(selected)) {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.main_press_bg));
                holder.checkedView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.black));
            } else {
                // Resets all three properties set in the selected branch, since recycled rows keep
                // their old styling.
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                holder.checkedView.setVisibility(View.INVISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.choose_lib_text_normal));
            }

            // Same tagging as in LibAdapter: the click handler reads the Libbean back from this
            // tag.
            holder.itemLayout.setTag(lib);
            holder.itemLayout.setOnClickListener(this);

            return convertView;
        }

        class CertViewHolder {
            TextView nameView;

            ImageView iconView;

            ImageView checkedView;

            RelativeLayout itemLayout;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
            case R.id.choose_item:
                Libbean lib = (Libbean) v.getTag();
                // Forwards only when a listener is set and the row carries a bank.
                if (itemClickListener != null && lib != null) {
                    itemClickListener.onClick(v);
                }
                break;
            }
        }
    }

}
