/*
 * Queries a student's self-booked appointments by identity number and lists them in a
 * pull-to-refresh list. initData prefills the id from the userName saved at login and starts a
 * query at once. The query button and the retry callback start the same task after showing the
 * loading overlay in emptyContainer. YuyueQueryTask sends the field text to getMyYuyueInfos. Its
 * onPostExecute turns each element of the JSON body array into a CJsonYuyueBean for the adapter,
 * or shows the no-data view.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.YuyueAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.CJsonYuyueBean;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看自主预约结果
 */
public class LookMyYuYueInfoActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private Button queryButton;
    private EditText identifyEdit;
    private List<CJsonYuyueBean> yuyueList = new ArrayList<CJsonYuyueBean>();
    private YuyueAdapter adapter;
    private ListView listView;
    PullToRefreshListView refreshListView;
    private FrameLayout emptyContainer;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_yuyue_layout);

    }

    @Override
    protected void initViews() {
        emptyContainer = (FrameLayout) findViewById(R.id.my_yuyue_fl);
        refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_yuyue_list_pulltofresh);
        identifyEdit = (EditText) findViewById(R.id.identify_title_et);
        queryButton = (Button) findViewById(R.id.query_yuyue_bt);
        listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void bindListeners() {
        queryButton.setOnClickListener(this);
        // Registers this activity as the retry listener, whose onRetry reruns the query.
        loadingHelper.setListener(this);
        findViewById(R.id.identify_clean_iv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("自主预约");
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        String userName = sharedPrefs.getString("userName", "");

        identifyEdit.setText(userName);
        adapter = new YuyueAdapter(this);
        listView.setAdapter(adapter);
        loadingHelper.showLoading(this, emptyContainer);
        new YuyueQueryTask().execute();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.query_yuyue_bt:
                loadingHelper.showLoading(this, emptyContainer);
                new YuyueQueryTask().execute();
                break;
            case R.id.identify_clean_iv:
                identifyEdit.setText("");
                break;
            default:
                break;
        }
    }

    class YuyueQueryTask extends BaseAsyncTask<String, Void, SoapObject> {
        final LookMyYuYueInfoActivity owner = LookMyYuYueInfoActivity.this;

        private YuyueQueryTask() {
        }

        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            // Sends the field text untrimmed with a null subject argument; an empty field is still
            // sent.
            SoapObject response = WebServiceApi.queryBySfzhmSubject("getMyYuyueInfos",
                    identifyEdit.getText().toString(), null);

            return response;

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            dismissProgress();
            String errorcode;
            try {
                Gson gson = new Gson();
                // A null result makes getProperty throw, which lands in the catch below and shows
                // the data-error dialog.
                JSONObject obj = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());

                errorcode = obj.getString("code");
                // Code 1 shows body as a message and then the no-data view; code 0 carries the
                // array of bookings; other codes change neither the list nor the overlay.
                if ("1".equals(errorcode)) {
                    MessageDialog.create(LookMyYuYueInfoActivity.this, obj.getString("body"),
                            true).show();
                    loadingHelper.showNoData(true, R.drawable.circle_empty_icon,
                            "暂未查询到任何相关预约结果", null);
                    new Handler().postDelayed(new YuYueLoadingRunnable(this), 100);
                } else if ("0".equals(errorcode)) {
                    if (obj.getJSONArray("body") == null) {
                        MessageDialog.create(LookMyYuYueInfoActivity.this,
                                "数据错误，请稍后重试",
                                true).show();
                        return;
                    }

                    JSONArray array = obj.getJSONArray("body");
                    // The list is cleared only when new rows arrived, so a repeat query replaces
                    // old rows instead of appending; an empty array keeps the old rows in the
                    // adapter while showEmptyState shows the no-data view.
                    if (array.length() != 0) {
                        if (yuyueList.size() > 0)
                            yuyueList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            // Each element is re-serialized and parsed by Gson; an element that
                            // fails to parse throws and aborts the whole update through the catch.
                            CJsonYuyueBean yuyueInfo = gson.fromJson(NBSJSONObjectInstrumentation.toString(o), CJsonYuyueBean.class);
                            yuyueList.add(yuyueInfo);

                        }
                        loadingHelper.hideLoading();
                        adapter.setItems(yuyueList);
                        new Handler().postDelayed(new StopRefreshRunnable(this), 100);

                    } else {
                        showEmptyState();
                    }
                }
            } catch (Exception ex) {
                // A failure hides the overlay before the error dialog, so the screen is not left
                // loading.
                loadingHelper.hideLoading();
                MessageDialog.create(LookMyYuYueInfoActivity.this,
                        "数据错误，请稍后重试",
                        true).show();

            }

        }

    }

    /**
     * Used when code 0 returns an empty array: the no-data view is shown at once and
     * HideYuYueLoadingRunnable is posted 100 ms later.
     */
    private void showEmptyState() {
        new Handler().postDelayed(new HideYuYueLoadingRunnable(this), 100);
        loadingHelper.showNoData(true, R.drawable.circle_empty_icon,
                "暂未查询到任何相关预约结果", null);
    }

    @Override
    public void onRetry() {
        loadingHelper.showLoading(this, emptyContainer);
        new YuyueQueryTask().execute();
    }
}
