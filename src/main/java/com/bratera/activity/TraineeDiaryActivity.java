/*
 * Shows a user's diary topics as a pull-to-refresh list that is filled page by page from a web
 * service. initData, pull-down and an OK result from a started screen all restart at page 1 with
 * loadMode 1, while pull-up keeps pageIndex and uses loadMode 2. TopicLoadTask fetches up to ten
 * topics for the "user" extra, parses the JSON reply and appends each page to topicList, which
 * item clicks index into. The add button and item clicks both start screens with request code 0,
 * so an OK result from either triggers a fresh reload.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.TopicAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.model.ComunityMenuItem;
import com.bratera.network.SharedPrefs;
import com.bratera.util.ListViewStyler;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学员端日记
 */
public class TraineeDiaryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Buffer for the most recent page only; it is emptied before each page is parsed, and it is
     * what the adapter receives.
     */
    private List<CJsonTopicInfo> loadedTopics = new ArrayList<>();
    /**
     * Every topic shown so far across pages; onItemClick reads from here, so it must stay in the
     * same order as the list rows.
     */
    private List<CJsonTopicInfo> topicList = new ArrayList<>();
    /**
     * Next 1-based page to request; it advances only after a non-empty page, so pulling up past
     * the end asks for the same page again.
     */
    private int pageIndex = 1;
    private TopicAdapter diaryAdapter;
    /**
     * 1 means reload from page 1 and replace, 2 means append the next page; onPostExecute and
     * stopRefreshing both branch on it.
     */
    private int loadMode;
    private ListView diaryListView;
    private FrameLayout listContainer;
    /**
     * Static, so it is shared by every instance of this activity and outlives it.
     */
    public static List<ComunityMenuItem> communityMenuItems = new ArrayList<>();
    PullToRefreshListView pullToRefreshList;
    private ImageButton addButton;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_diary_layout);
    }

    @Override
    protected void initViews() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_diary_list_pulltofresh);
        addButton = (ImageButton) findViewById(R.id.add_new_diary_ib);
        diaryListView = (ListView) pullToRefreshList.getRefreshableView();
        ListViewStyler.styleListView(this,diaryListView);
        listContainer = (FrameLayout) findViewById(R.id.diary_list_fl);
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        diaryAdapter = new TopicAdapter(this);
        // The list view gets the SlideInAdapter wrapper, while data updates go to diaryAdapter,
        // which the wrapper holds.
        SlideInAdapter titAdapter = new SlideInAdapter(diaryAdapter);
        titAdapter.setAbsListView(diaryListView);
        diaryListView.setAdapter(titAdapter);
    }


    @Override
    protected void bindListeners() {
        pullToRefreshList.setOnRefreshListener(this);
        addButton.setOnClickListener(this);
        diaryListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("学车日记");
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        // Skips adding a second loading view over the list if one is already showing.
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, listContainer);
        }
        loadMode = 1;
        pageIndex = 1;
        new TopicLoadTask().execute();
    }
    
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_new_diary_ib:
                // With an empty login user the login prompt is shown; otherwise the compose screen
                // opens.
                if ("".equals(getLoginUser())) {
                    showLoginRequired();
                } else {
                    Intent intent = new Intent(this, TraineeSendNewTopicActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("isexam", false);
                    // Request code 0 routes an OK result back to onActivityResult, which reloads
                    // from page 1.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Runs when the server returns an empty page: it schedules TraineeDiaryRefresher 100 ms later,
     * then on a reload (mode 1) clears both lists and shows the no-data view, while on a pull-up
     * (mode 2) it shows no-data only if nothing was loaded before and otherwise just hides the
     * loader.
     */
    private void stopRefreshing() {
        Handler handler = new Handler();
        handler.postDelayed(new TraineeDiaryRefresher(this), 100);
        if (loadMode == 1) {
            loadedTopics.clear();
            topicList.clear();
            loadingHelper.showDefaultNoData();
        } else {
            if (topicList.size() == 0) {
                loadingHelper.showDefaultNoData();
            } else {
                loadingHelper.hideLoading();
            }
        }
    }
    
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // Pull-down restarts from page 1 and replaces the list.
        pageIndex = 1;
        loadMode = 1;
        new TopicLoadTask().execute();
    }
    
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // Pull-up keeps pageIndex, which already points one past the last loaded page, and
        // appends.
        loadMode = 2;
        new TopicLoadTask().execute();
    }
    
    class TopicLoadTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
        final TraineeDiaryActivity activity = TraineeDiaryActivity.this;
        private TopicLoadTask() {}

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            // Requests page pageIndex with a page size of 10 for the user passed in the launching
            // intent's "user" extra.
            return WebServiceApi.queryUserPage("getTopicByUser", getIntent().getStringExtra("user"), "1", 10, pageIndex);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject r) {
            try {
                JSONObject jb;
                com.google.gson.Gson json = new com.google.gson.Gson();
                jb = NBSJSONObjectInstrumentation.init(r.getProperty("return") == null ? "" : r.getProperty("return").toString());
                // Code "1" carries a message in body, which is shown in a dialog; code "0" carries
                // the topic array; any other code leaves the list and the loader as they are.
                String num = jb.getString("code");
                if ("1".equals(num)) {
                    loadingHelper.hideLoading();
                    Handler handler = new Handler();
                    handler.postDelayed(new TraineeDiaryInnerRefresher(this), 100);
                    MessageDialog messageDialog = MessageDialog.create(TraineeDiaryActivity.this, jb.getString("body"), true);
                    messageDialog.show();
                } else if ("0".equals(num)) {
                    if (jb.getJSONArray("body") == null) {
                        MessageDialog messageDialog = MessageDialog.create(TraineeDiaryActivity.this, "数据错误，请稍后重试", true);
                        messageDialog.show();
                    } else {
                        JSONArray jarry = jb.getJSONArray("body");
                        if (jarry.length() == 0) {
                            stopRefreshing();
                        } else {
                            if(loadMode == 1){
                                topicList.clear();
                            }
                            if (loadedTopics.size() > 0) {
                                loadedTopics.clear();
                            }
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto CJsonTopicInfo.
                            for (int j = 0; j < jarry.length(); j++) {
                                JSONObject jb2 = jarry.getJSONObject(j);
                                CJsonTopicInfo topic = json.fromJson(!(jb2 instanceof JSONObject) ? jb2.toString()
                                        : NBSJSONObjectInstrumentation.toString(jb2), CJsonTopicInfo.class);
                                loadedTopics.add(topic);
                            }
                            // Example: a reload that returns 10 topics, then one pull-up that
                            // returns 4, leaves topicList holding 14 while pageIndex goes 1, 2, 3.
                            topicList.addAll(loadedTopics); // 添加当前已加载的话题
                            pageIndex = pageIndex + 1;
                            // The adapter gets only the new page together with the mode, and
                            // decides from the mode whether to replace or append.
                            diaryAdapter.updateData(loadedTopics,loadMode);
                            loadingHelper.hideLoading();
                            Handler handler = new Handler();
                            handler.postDelayed(new TraineeDiaryInnerRefresher(this), 100);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing, including a null reply or a missing "code" key, ends
                // here: the no-data view and an error dialog are shown.
                loadingHelper.showDefaultNoData();
                Handler handler = new Handler();
                handler.postDelayed(new TraineeDiaryInnerRefresher(this), 100);
                MessageDialog messageDialog = MessageDialog.create(TraineeDiaryActivity.this, "数据错误，请稍后重试", true);
                messageDialog.show();
            }
        
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        Intent intent = new Intent(this, TraineeTopicDetailActivity.class);
        // Row positions are one ahead of topicList indices, so position 1 maps to
        // topicList.get(0).
        intent.putExtra("id", topicList.get(position - 1).getID());
        intent.putExtra("headimg", topicList.get(position - 1).getHEADIMG());
        intent.putExtra("path", topicList.get(position - 1).getPICTURES());
        intent.putExtra("content", topicList.get(position - 1).getCONTENT());
        intent.putExtra("city", topicList.get(position - 1).getCITY());
        intent.putExtra("jxmc", topicList.get(position - 1).getJXMC());
        intent.putExtra("ispoint", topicList.get(position - 1).getISPOINT());
        intent.putExtra("name", topicList.get(position - 1).getTI_CRUSERNAME());
        intent.putExtra("pointnum", topicList.get(position - 1).getPOINTNUMFROM());
        intent.putExtra("groupname", topicList.get(position - 1).getGROUPNAME());
        intent.putExtra("user", topicList.get(position - 1).getTI_CRUSER());
        intent.putExtra("commentnum", topicList.get(position - 1).getCOMMENTNUM());
        intent.putExtra("date", topicList.get(position - 1).getTI_CRDATE());
        intent.putExtra("type", topicList.get(position - 1).getTI_TYPE());
        intent.putExtra("isfav", topicList.get(position - 1).getISFAV());
        intent.putExtra("istop", topicList.get(position - 1).getISTOP());
        // 判断是否为提问
        intent.putExtra("isask", false);
        // 判断是否是编辑状态
        intent.putExtra("isEdit", false);
        intent.putExtra("isfap", false);
        // 判断是否是自己
        if (sharedPrefs.getString("userName", "").equals(topicList.get(position - 1).getTI_CRUSER())) {
            // isself is true only when the stored userName exactly equals the topic's creator.
            intent.putExtra("isself", true);
        } else {
            intent.putExtra("isself", false);
        }
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The compose screen and the detail screen both use request code 0, so an OK result from
        // either reloads from page 1.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (!loadingHelper.isLoading()) {
                loadingHelper.showLoading(this, listContainer);
            }
            loadMode = 1;
            pageIndex = 1;
            // Cleared here as well as in onPostExecute, so a reload starts from an empty page buffer.
            loadedTopics.clear();
            new TopicLoadTask().execute();
        }
    }
}
