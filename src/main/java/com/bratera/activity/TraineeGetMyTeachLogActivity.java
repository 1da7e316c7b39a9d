/*
 * Shows the trainee's own teaching logs in a list, loaded page by page from a SOAP web service
 * whose "return" property holds JSON. When the screen opens it first makes sure the shared
 * AppConfig.teachTypes list is filled, running TeachTypeLoadTask only if that list is empty. It
 * then starts TeachLogLoadTask for page 1. Each non-empty page replaces pageRecords, grows
 * allRecords, advances pageNumber and goes to the adapter with the load mode; an empty page, error
 * code or parse failure ends in finishLoad.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.DiaryRecordAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.e.AppConfig;
import com.bratera.model.CJsonRecordInfo;
import com.bratera.model.CJsonTeachTypeInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.util.ListViewStyler;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 我的日志界面
 */
public class TraineeGetMyTeachLogActivity extends BaseActivity {

    private DiaryRecordAdapter adapter;
    /**
     * Next page to request. It starts at 1 and is incremented only after a page that has entries.
     */
    private int pageNumber = 1;
    private ListView listView;
    PullToRefreshListView refreshListView;
    /**
     * Holds the entries of the latest page only; this is the list handed to the adapter.
     */
    private List<CJsonRecordInfo> pageRecords = new ArrayList<CJsonRecordInfo>();
    /**
     * Holds all entries loaded since the last page-1 load.
     */
    private List<CJsonRecordInfo> allRecords = new ArrayList<CJsonRecordInfo>();
    private FrameLayout loadingLayout;
    private int loadMode;  //1-pulldown，2-pullup

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_diary_log_layout);
    }

    @Override
    protected void initViews() {
        loadingLayout = (FrameLayout) findViewById(R.id.mystu_record_fl);
        refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_mystu_record_pulltofresh);
        listView = refreshListView.getRefreshableView();
        // ListViewStyler applies the shared list styling before the adapter is attached.
        ListViewStyler.styleListView(this, listView);
        adapter = new DiaryRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("我的日志");

        // The user name that TeachLogLoadTask sends comes from these preferences, so this must be
        // set before any log task runs.
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);

        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, loadingLayout);
        }
        // Teach types are kept in AppConfig across screens, so they are fetched only when that
        // list is empty. The log load waits until the type task finishes in that case.
        if (AppConfig.teachTypes.size() == 0) {
            new TeachTypeLoadTask().execute();
        } else {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        loadMode = 1;
        pageNumber = 1;
        new TeachLogLoadTask().execute();
    }

    /**
     * Reacts to an empty page or error only while the loading view is still up; otherwise only the
     * delayed refresher runs. In replace mode both lists are emptied and the no-data view is
     * shown. In append mode the no-data view appears only if nothing was ever loaded; otherwise a
     * "last page" dialog is shown.
     */
    private void finishLoad() {
        new Handler().postDelayed(new TraineeTeachLogRefresher(this), 100);
        if (loadingHelper.isLoading()) {
            if (loadMode == 1) {
                pageRecords.clear();
                allRecords.clear();
                loadingHelper.showDefaultNoData();
            } else {
                if (allRecords.size() == 0) {
                    loadingHelper.showDefaultNoData();
                } else {
                    loadingHelper.hideLoading();
                    MessageDialog.create(this, "已是最后一页", true).show();
                }
            }
        }
    }

    class TeachTypeLoadTask extends BaseAsyncTask<Void, Void, org.ksoap2.serialization.SoapObject> {

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(Void... params) throws Exception {
            // Casting null to Integer selects the queryBySubject overload that takes an Integer.
            return WebServiceApi.queryBySubject("getTeachTypes", (Integer) null, "1");
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject apiResponse) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject resultJson = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
                String code = resultJson.getString("code");
                if ("0".equals(code)) {
                    JSONArray array = resultJson.getJSONArray("body");
                    // An empty type list is treated as an error and returns before loadFirstPage,
                    // so the logs are never requested and the no-data view stays.
                    if (array.length() == 0) {
                        loadingHelper.showDefaultNoData();
                        MessageDialog.create(TraineeGetMyTeachLogActivity.this, "数据错误, 请稍后重试", true).show();
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        CJsonTeachTypeInfo teachTypeInfo = gson.fromJson(NBSJSONObjectInstrumentation.toString(array.getJSONObject(i)), CJsonTeachTypeInfo.class);
                        // Types are appended to the shared list, which initData checks before
                        // starting this task.
                        AppConfig.teachTypes.add(teachTypeInfo);
                    }
                }
                // Reached for code "0" with types and for any other code, so logs still load when
                // the type request returns a non-zero code.
                loadFirstPage();
            } catch (Exception e) {
                // On a parse failure the logs are not requested; only the no-data view and an
                // error dialog are shown.
                loadingHelper.showDefaultNoData();
                MessageDialog.create(TraineeGetMyTeachLogActivity.this, "数据错误, 请稍后重试", true).show();
            }
        }
    }


    class TeachLogLoadTask extends BaseAsyncTask<Void, Void, org.ksoap2.serialization.SoapObject> {
        final TraineeGetMyTeachLogActivity activity = TraineeGetMyTeachLogActivity.this;

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(Void... params) throws Exception {
            // Requests the "getMyTeachLogs" page pageNumber for the stored user name, which is an
            // empty string when none is stored.
            return WebServiceApi.searchByValue("getMyTeachLogs", sharedPrefs.getString("userName", ""), "", "1", 10,pageNumber);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject resultJson = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
                String code = resultJson.getString("code");
                if ("1".equals(code)) {
                    // Code "1" carries a message string in body, which is shown before finishLoad
                    // runs.
                    MessageDialog.create(TraineeGetMyTeachLogActivity.this, resultJson.getString("body"), true).show();
                    finishLoad();
                } else if ("0".equals(code)) {
                    JSONArray array = resultJson.getJSONArray("body");
                    if (array.length() == 0) {
                        finishLoad();
                        return;
                    }

                    if (pageRecords.size() > 0) {
                        pageRecords.clear();
                    }

                    // In replace mode the accumulated list restarts; for example, a page-1 reload
                    // of 10 entries leaves allRecords at 10.
                    if (loadMode == 1) {
                        allRecords.clear();
                    }

                    for (int i = 0; i < array.length(); i++) {
                        CJsonRecordInfo item = gson.fromJson(NBSJSONObjectInstrumentation.toString(array.getJSONObject(i)), CJsonRecordInfo.class);
                        pageRecords.add(item);
                    }

                    allRecords.addAll(pageRecords);
                    // With 10 entries on page 1, pageNumber becomes 2.
                    pageNumber++;
                    loadingHelper.hideLoading();
                    adapter.updateRecords(pageRecords, loadMode);

                    new Handler().postDelayed(new TraineeTeachLogInnerRefresher(this), 100);
                }

            } catch (Exception e) {
                // A parse failure shows an error dialog, then finishLoad handles it using the
                // current loadMode.
                MessageDialog.create(TraineeGetMyTeachLogActivity.this, "数据错误，请稍后重试", true).show();
                finishLoad();
                e.printStackTrace();
            }
        }
    }


}
