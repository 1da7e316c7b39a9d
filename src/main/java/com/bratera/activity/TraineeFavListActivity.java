/*
 * Shows the signed-in trainee's favorite topics in a pull-to-refresh list, loaded page by page
 * from a SOAP web service whose "return" property holds JSON. A resume, a retry or a pull-down
 * resets to page 1 in replace mode, while a pull-up keeps the page counter and appends. Both paths
 * run FavListLoadTask, whose onPostExecute refills pageFavs, grows allFavs, advances pageIndex and
 * hands the page and mode to the adapter. An empty page goes to finishLoad, and tapping a row
 * opens the topic detail for the matching entry in allFavs.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.FavListAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.t.StatusViewHelper;
import com.bratera.model.CJsonFav;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeFavListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private FrameLayout contentLayout;
    /**
     * Holds only the entries of the most recently loaded page; it is cleared before each new page
     * is parsed and is the list the adapter receives.
     */
    private List<CJsonFav> pageFavs = new ArrayList<CJsonFav>();
    /**
     * Holds every entry loaded since the last page-1 load, in list order, so a tapped row can be
     * looked up by position.
     */
    private List<CJsonFav> allFavs = new ArrayList<CJsonFav>();

    /**
     * Next page to request. It is reset to 1 for a fresh load and incremented only after a
     * non-empty page, so an empty or failed pull-up asks for the same page again next time.
     */
    private int pageIndex = 1;
    /**
     * Passed to the adapter along with each page, and read by finishLoad to decide how an empty
     * page is reported.
     */
    private int loadMode;  //1-pulldown，2-pullup
    private FavListAdapter adapter;
    private ListView listView;
    PullToRefreshListView refreshListView;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_fav_list_layout);
    }

    @Override
    protected void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.trainee_fav_fl);
        refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_trainee_fav_pulltofresh);
        // The inner ListView receives the adapter and item clicks, while the PullToRefreshListView
        // wrapper only gets the refresh listener.
        listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        //加载去掉滚动侧边白条
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the detail or rating screen fetches
        // the favorites again from page 1.
        loadFavs();
    }

    private void loadFavs() {
        if (!loadingHelper.isLoading())
            loadingHelper.showLoading(this, contentLayout);

        // Page 1 in replace mode, so the response rebuilds allFavs from scratch instead of
        // appending to it.
        pageIndex = 1;
        loadMode = 1;
        new FavListLoadTask().execute();
    }

    @Override
    protected void bindListeners() {
        loadingHelper.setListener(this);
        refreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("我的收藏");

        adapter = new FavListAdapter(this);
        // The favorites adapter is wrapped in SlideInAdapter, and the ListView shows the wrapper;
        // page updates still go to the inner adapter.
        SlideInAdapter slideInAdapter = new SlideInAdapter(adapter);
        slideInAdapter.setAbsListView(listView);
        listView.setAdapter(slideInAdapter);
    }

    /**
     * Runs when a page comes back empty. In replace mode there are no favorites at all, so the
     * no-data view is shown. In append mode the no-data view appears only if nothing was ever
     * loaded; otherwise an "already the last page" dialog is shown and the loading view hidden.
     * Either way the refresher is posted 100 ms later.
     */
    private void finishLoad() {
        new Handler().postDelayed(new TraineeFavListRefresher(this), 100);
        if (loadMode == 1) {
            pageFavs.clear();
            loadingHelper.showDefaultNoData();
        } else {
            if (allFavs.size() == 0) {
                loadingHelper.showDefaultNoData();
            } else {
                MessageDialog.create(this, "已经是最后一页了", true).show();
                loadingHelper.hideLoading();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_faq_tv:
                // Forwards the type and id extras this activity was started with to the rating
                // screen, with iscomment set to false.
                Intent ratingSchoolInt = new Intent(this, TraineeSendRatingSchoolActivity.class);
                ratingSchoolInt.putExtra("type", getIntent().getStringExtra("type"));
                ratingSchoolInt.putExtra("id", getIntent().getStringExtra("id"));
                ratingSchoolInt.putExtra("iscomment", false);
                startActivity(ratingSchoolInt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        loadMode = 1;
        showProgress("正在加载数据…");
        new FavListLoadTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Unlike pull-down, this leaves pageIndex alone, so the page after the last loaded one is
        // fetched.
        loadMode = 2;
        showProgress("正在加载数据…");
        new FavListLoadTask().execute();
    }

    @Override
    public void onRetry() {
        loadFavs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailInt = new Intent(this, TraineeTopicDetailActivity.class);
        detailInt.putExtra("isfap", true);
        detailInt.putExtra("isself", false);
        // The list position is shifted down by one before indexing allFavs, so position 1 opens
        // allFavs entry 0.
        detailInt.putExtra("id", allFavs.get(position - 1).getID());
        startActivity(detailInt);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    class FavListLoadTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
        final TraineeFavListActivity activity = TraineeFavListActivity.this;
        private FavListLoadTask() {}

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            // Requests the "getMyTopicFavs" records for the logged-in user. pageIndex is read when
            // the task runs, not when it is created.
            return WebServiceApi.queryUserRecords("getMyTopicFavs", getLoginUser(), "1", 10, pageIndex);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject apiResponse) {
            // The progress dialog is dismissed first so that the one shown by a pull gesture goes
            // away whatever the response holds.
            dismissProgress();
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject resultJson = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
                String code = resultJson.getString("code");
                // Code "1" carries a message string in body, which is shown as-is; the no-data
                // view replaces the loading view only if the loading view is still up.
                if ("1".equals(code)) {
                    MessageDialog.create(TraineeFavListActivity.this, resultJson.getString("body"), true).show();
                    if (loadingHelper.isLoading()) {
                        loadingHelper.showDefaultNoData();
                    }
                    new Handler().postDelayed(new TraineeFavListInnerRefresher(this), 100);
                } else if ("0".equals(code)) {
                    if (resultJson.getJSONArray("body") == null) {
                        MessageDialog.create(TraineeFavListActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        JSONArray result = resultJson.getJSONArray("body");
                        if (result.length() != 0) {
                            // A page-1 result replaces the accumulated list. For example, after
                            // two pages totalling 13 entries, a pull-down that returns 10 leaves
                            // allFavs at 10, not 23.
                            if (1 == loadMode)
                                allFavs.clear();
                            if (pageFavs.size() > 0)
                                pageFavs.clear();
                            for (int i = 0; i < result.length(); i++) {
                                CJsonFav fav = gson.fromJson(NBSJSONObjectInstrumentation.toString(result.getJSONObject(i)), CJsonFav.class);
                                pageFavs.add(fav);
                            }

                            allFavs.addAll(pageFavs);
                            // pageIndex is advanced only here. With 10 entries on page 1 it
                            // becomes 2, and the next pull-up asks for page 2.
                            pageIndex++;
                            loadingHelper.hideLoading();
                            // The adapter receives only the new page and the mode, while allFavs
                            // is kept in step for onItemClick lookups.
                            adapter.updateList(pageFavs, loadMode);
                            new Handler().postDelayed(new TraineeFavListSecondInnerRefresher(this), 100);
                        } else {
                            // An empty array means there are no more favorites; finishLoad chooses
                            // between the no-data view and the last-page dialog.
                            finishLoad();
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including a missing code or body key, shows the no-data view,
                // posts the refresher and shows a data-error dialog.
                loadingHelper.showDefaultNoData();
                new Handler().postDelayed(new TraineeFavListInnerRefresher(this), 100);
                MessageDialog.create(TraineeFavListActivity.this, "数据错误，请稍后重试", true).show();
            }
        }
    }

}
