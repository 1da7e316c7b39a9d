/*
 * Shows one topic with its paged comments and the line of users who liked it, and lets the user
 * like or unlike the topic, comment or reply, favorite or unfavorite it, report it, or delete a
 * topic they posted. Topic fields either arrive as intent extras or are fetched by
 * LoadTopicInfoTask, which writes them into the held intent and then calls bindTopicInfo.
 * bindTopicInfo builds the adapter from that intent and starts LoadCommentsTask, and each comment
 * response in turn starts LoadPointsTask. Paging runs on the shared loadMode and pageIndex fields,
 * and every server call reads the topic id from the intent. On leaving, hasNewComment decides
 * whether the caller gets RESULT_OK or RESULT_CANCELED.
 */
package com.bratera.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.TopicDetailAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonTopicComment;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.model.CJsonTopicPoints;
import com.bratera.net.ConnectionWatcher;
import com.bratera.network.SharedPrefs;
import com.bratera.ui.ReportDialog;
import com.bratera.ui.TopicOperateFragment;
import com.bratera.widget.ConfirmDialog2;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import org.ksoap2.serialization.SoapObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学员端-话题详情页面
 */
public class TraineeTopicDetailActivity extends BaseActivity implements View.OnClickListener,
        TopicOperateFragment.TopicActionListener, PullToRefreshBase.OnRefreshListener {


    private TextView pointTextView, commentTextView;
    private Button sendButton;
    private EditText commentEditText;
    private ListView listView;
    PullToRefreshListView refreshView; // 下拉刷新
    /**
     * loadMode 1 means the next comment response replaces the list starting from page 1, and 2
     * means it appends. pageIndex is the page the next LoadCommentsTask asks for, and it only
     * advances after a non-empty page arrives.
     */
    private int loadMode, pageIndex = 1; // 加载类型 1:下拉刷新, 2:上拉加载; 当前页码
    private LinearLayout commentActionLayout, commentEditLayout;
    /**
     * pointState is "1" when liked and "0" when not. The two counts are numeric strings shown in
     * the action row. replyType and replyToId go out with the next sent comment, and their
     * defaults "1" and "" mean a plain comment on the topic.
     */
    private String pointState, pointCount, commentCount, replyType = "1", replyToId = "";
    private RelativeLayout detailLayout;
    /**
     * comments holds only the page just loaded, which is what the adapter receives. allComments
     * gathers every page loaded since the last reload from page 1.
     */
    private List<CJsonTopicComment> comments = new ArrayList<>();
    private List<CJsonTopicComment> allComments = new ArrayList<>();
    private TopicDetailAdapter adapter;
    /**
     * Rebuilt from each like response and turned into the like line shown by the adapter.
     */
    private List<CJsonTopicPoints> pointUsers = new ArrayList<>();
    LayoutInflater inflater;
    private Intent intent;
    /**
     * Passed as the dismiss flag of showOperateFragment, so the same option button opens the panel
     * when it is closed and closes it when it is open.
     */
    boolean optionsShown = false; // 选项面板是否显示
    private boolean isSelf = false; // 话题是否是自己发的
    /**
     * Given to TopicOperateFragment when the panel is built. FavTask and CancelFavTask update it
     * after a successful call.
     */
    private String favState = ""; // 话题是否已被收藏
    /**
     * ReportTask reads this field instead of a task parameter.
     */
    Integer reportType = 0; // 举报种类
    /**
     * Set by onCommentPosted and refreshPoints. Both exit paths, the title back button and the
     * back key, turn it into RESULT_OK.
     */
    private boolean hasNewComment = false; // 是否刷新话题,附带结果传递给前一页

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_topic_detail_layout);
    }

    @Override
    protected void initViews() {
        // Every view lookup below is stored in a field that bindListeners and bindTopicInfo use,
        // so those calls need this method to have run first.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        pointTextView = (TextView) findViewById(R.id.give_point_tv);
        commentTextView = (TextView) findViewById(R.id.give_comment_tv);
        sendButton = (Button) findViewById(R.id.send_comment_btn);
        commentEditText = (EditText) findViewById(R.id.comment_content_et);
        commentActionLayout = (LinearLayout) findViewById(R.id.comment_1_layout);
        commentEditLayout = (LinearLayout) findViewById(R.id.comment_2_layout);
        // Only the like and comment action row shows at start. showCommentInput and
        // showCommentActions swap the two rows.
        commentEditLayout.setVisibility(View.GONE);
        detailLayout = (RelativeLayout) findViewById(R.id.comment_topic_detail_fl);
        refreshView = (PullToRefreshListView) findViewById(R.id.plv_dlg_comment_topic_detail_pulltofresh);
        // The adapter goes on the inner ListView of the pull-to-refresh wrapper, while refresh
        // callbacks and onRefreshComplete go to the wrapper.
        listView = refreshView.getRefreshableView();
        listView.setSelector(R.color.white);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The inherited sharedPrefs supplies the userName sent by ReportTask, FavTask and
        // CancelFavTask.
        sharedPrefs = new SharedPrefs(TraineeTopicDetailActivity.this, SharedPrefs.PREFS_NAME);
    }

    @Override
    protected void bindListeners() {
        commentTextView.setOnClickListener(this);
        pointTextView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        // Each time the network becomes active again, the comments reload from page 1 through
        // loadTopicData.
        ConnectionWatcher.register(this,
                new ConnectionWatcher.NetworkConnectionListener(this) {
                    @Override
                    protected void connectionChanged(boolean activeNetwork) {
                        if (activeNetwork)
                            loadTopicData(); // 网络连接恢复
                    }
                });
    }

    /**
     * Does the opposite of showCommentInput and leaves replyType and replyToId as they are.
     */
    protected void showCommentActions() {
        commentActionLayout.setVisibility(View.VISIBLE);
        commentEditLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("话题详情");
        showOptionButton();
        intent = getIntent();
        // isself controls whether the delete button appears in bindTopicInfo and is also passed to
        // the option panel.
        isSelf = intent.getBooleanExtra("isself", false);

        // isfap defaults to true, which fetches the topic from the server first. An explicit false
        // means the extras already hold every topic field that bindTopicInfo reads.
        if (!intent.getBooleanExtra("isfap", true)) {
            bindTopicInfo();
        } else {
            intent.getStringExtra("test");
            getIntent().getStringExtra("test");
            // LoadTopicInfoTask dismisses this progress dialog when its response arrives.
            showProgress("请稍后…");
            new LoadTopicInfoTask().execute();
        }
    }

    /**
     * Everything here comes from intent extras. pointnum and commentnum must be numeric strings,
     * because the like toggle and onCommentPosted parse them with Integer.valueOf. A missing or
     * non-numeric value throws at that tap.
     */
    private void bindTopicInfo() {
        pointState = intent.getStringExtra("ispoint");
        favState = intent.getStringExtra("isfav");
        // Only the author gets a delete button, which opens the confirm dialog in onClick.
        if (isSelf)
            showDeleteButton();
        // The adapter receives the same intent, so LoadTopicInfoTask has to write its extras
        // before this line runs.
        adapter = new TopicDetailAdapter(this, intent);
        listView.setAdapter(adapter);
        commentCount = intent.getStringExtra("commentnum");
        pointCount = intent.getStringExtra("pointnum");
        // isEdit opens the comment box right away as a plain topic comment with no reply target.
        if (intent.getBooleanExtra("isEdit", false))
            showCommentInput("1", "");
        // An ispoint that is neither "1" nor "0" keeps whatever icon the layout set.
        if ("1".equals(pointState)) {
            pointTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.topic_fav_press, 0, 0);
        }
        if ("0".equals(pointState)) {
            pointTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.topic_fav_normal, 0, 0);
        }
        pointTextView.setText("赞" + intent.getStringExtra("pointnum"));
        commentTextView.setText("评论" + intent.getStringExtra("commentnum"));
        // Puts the loading overlay over detailLayout. LoadCommentsTask hides it after a non-empty
        // page, and onLoadComplete hides it after an empty one.
        if (!loadingHelper.isLoading())
            loadingHelper.showLoading(TraineeTopicDetailActivity.this, detailLayout);
        loadTopicData();
    }

    private void loadTopicData() {
        // Resetting to mode 1 and page 1 makes the response replace the list instead of appending
        // to it.
        loadMode = 1;
        pageIndex = 1;
        new LoadCommentsTask().execute();
    }

    /**
     * With dismiss false, this marks the panel shown, makes its container visible and puts a new
     * TopicOperateFragment there under a fixed tag. With dismiss true, it removes the fragment
     * found by that tag and hides the container after a 100 ms delay. Each panel action calls this
     * with optionsShown, which is true while the panel is open, so the panel closes before the
     * action runs.
     */
    public void showOperateFragment(boolean dismiss, TopicOperateFragment.TopicActionListener listener) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        if (!dismiss) {
            optionsShown = true;
            this.findViewById(R.id.topic_handle_title).setVisibility(
                    View.VISIBLE);
            // The panel is built from isSelf and favState as they are now, so a change to favState
            // only shows the next time the panel opens.
            TopicOperateFragment tof = new TopicOperateFragment(isSelf,
                    favState);
            tof.setActionListener(listener);
            ft.setCustomAnimations(R.anim.slide_in_from_top,
                    R.anim.slide_in_from_bottom);
            ft.replace(R.id.topic_handle_title, tof, "ShowTopicOperateFragment");
            ft.commit();
        } else {
            // The transaction was begun earlier, but removal and commit run inside the delayed
            // Runnable, and optionsShown only turns false once it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    optionsShown = false;
                    ft.setCustomAnimations(R.anim.slide_in_from_top,
                            R.anim.slide_in_from_bottom);
                    ft.remove(fm
                            .findFragmentByTag("ShowTopicOperateFragment"));
                    ft.commit();
                    TraineeTopicDetailActivity.this.findViewById(R.id.topic_handle_title).setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    /**
     * 点评成功后，重新加载点评并更新点评数量
     */
    @Override
    public void onCommentPosted(String commentId) {
        // Reloads page 1 of the comments so the new one appears, and marks the screen as changed
        // for the caller.
        showProgress("加载数据, 请稍后…");
        hasNewComment = true; // 更新记录
        loadMode = 1;
        pageIndex = 1;
        new LoadCommentsTask().execute();
        // Bumps the local count without refetching the topic, so "4" becomes "5".
        commentCount = String.valueOf(Integer.valueOf(commentCount) + 1);
        commentTextView.setText("评论" + commentCount);
        // Clears the draft and returns to the action row. replyType and replyToId keep their last
        // values until showCommentInput sets them again.
        commentEditText.setText("");
        showCommentActions();
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS instrumentation before the click is handled.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            // Title back button, using the same result choice as onKeyDown. RESULT_OK only when a
            // comment was posted or the likes were refreshed.
            case R.id.common_title_back:
                if (hasNewComment) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            // Toggles the option panel. The activity itself is the listener for the panel's share,
            // collect, inform and cancel-collect callbacks.
            case R.id.common_title_option_btn:
                showOperateFragment(optionsShown, this);
                break;
            case R.id.common_title_del_btn:
                ConfirmDialog2 mDialog = new ConfirmDialog2(this,
                        "确定删除你的话题吗？", "残忍删除", "下次吧",
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // No progress dialog is opened here. DeleteTopicTask only
                                // dismisses one if getProgressDialog returns one.
                                new DeleteTopicTask().execute();
                            }
                        },
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // ConfirmDialog2 closes itself on either button.
                            }
                        });
                mDialog.show();
                break;
            case R.id.give_point_tv://点赞
                String loginUser = getLoginUser(); // 登录用户
                // An empty login user goes to LoginActivity and returns, leaving the like state
                // and count untouched.
                if ("".equals(loginUser)) {
                    Intent it = new Intent(TraineeTopicDetailActivity.this,
                            LoginActivity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                // The icon, pointState and pointCount are changed here from local state. For
                // example, state "1" with count "3" becomes state "0" with "2", and pressing again
                // goes back to "1" with "3".
                if ("1".equals(pointState)) { // 取消点赞
                    cancelPointTopic(
                            loginUser,
                            getIntent().getStringExtra("id"));
                    pointTextView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.topic_fav_normal,
                                    0, 0);
                    pointState = "0";
                    pointCount = String.valueOf(Integer
                            .valueOf(pointCount) - 1);
                    pointTextView.setText("赞" + pointCount);
                } else { // 点赞
                    pointTopic(
                            loginUser,
                            getIntent().getStringExtra("id"));
                    pointTextView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.topic_fav_press,
                                    0, 0);
                    pointState = "1";
                    pointCount = String.valueOf(Integer
                            .valueOf(pointCount) + 1);
                    pointTextView.setText("赞" + pointCount);
                }
                break;
            case R.id.give_comment_tv:
                // A tap on the comment label starts a plain topic comment with no reply target.
                showCommentInput("1", "");
                break;
            case R.id.send_comment_btn:
                // Only a completely empty draft is refused here. Text made only of spaces goes on
                // to the login check and is sent.
                if ("".equals(commentEditText.getText().toString())) {
                    MessageDialog
                            .create(TraineeTopicDetailActivity.this,
                                    "请填写评论内容",
                                    true).show();
                } else if ("".equals(getLoginUser())) {
                    showLoginRequired();
                } else {
                    // replyType and replyToId are whatever the latest showCommentInput call set,
                    // either a plain comment or a reply to one comment.
                    sendComment(
                            commentEditText.getText().toString(),
                            intent.getStringExtra("id"), replyType, replyToId);
                }
                break;
            default:
                break;
        }
    }

    class ReportTask extends BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // Sends the topic id from the held intent, the reportType field chosen in the report
            // dialog, and the stored userName.
            return WebServiceApi.markTopic(
                    "uploadTopicReportInfo",
                    Long.valueOf(intent.getStringExtra("id")), reportType, sharedPrefs.getString("userName", ""));
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            dismissProgress();
            try {
                Gson g = new Gson();
                // The JSON is read from the SOAP "return" property. Code "1" shows the body as a
                // message, "0" shows the body as the result, and any other code shows nothing. Any
                // exception shows a report-failed message.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    if (jsonObject.getString("body") == null) { // 无返回数据
                        MessageDialog.create(
                                TraineeTopicDetailActivity.this,
                                "数据错误，请稍后重试", true).show();
                    } else {
                        MessageDialog.create(
                                TraineeTopicDetailActivity.this,
                                jsonObject.getString("body"), true).show();
                    }
                }
            } catch (Exception e) {
                MessageDialog.create(TraineeTopicDetailActivity.this,
                        "投诉失败", true).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys finish with a result and consume the event. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (hasNewComment) {
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param replyTypeParam 点评种类
     * @param replyId        被回复点评人ID
     */
    public void showCommentInput(String replyTypeParam, String replyId) {
        // Swaps the action row for the edit row and focuses the edit text. The reply fields are
        // saved for the send button, for example "1" with "" for a plain comment.
        commentActionLayout.setVisibility(View.GONE);
        commentEditLayout.setVisibility(View.VISIBLE);
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        replyType = replyTypeParam;
        replyToId = replyId;
    }

    /**
     * 加载话题点评
     */
    class LoadCommentsTask extends
            BaseAsyncTask<String, Void, SoapObject> {
        final TraineeTopicDetailActivity owner = TraineeTopicDetailActivity.this;

        private LoadCommentsTask() {
        }

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // The topic id comes from getIntent() and pageIndex is read when the background call
            // runs.
            return WebServiceApi.queryTopicByType("getTopicComments",
                    Long.parseLong(getIntent().getStringExtra("id")), "1", 5, pageIndex);
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            // The progress dialog is dismissed on every response, including pull refreshes that
            // never opened one.
            dismissProgress();
            try {
                // 加载点赞人信息
                new LoadPointsTask().execute();
                Gson g = new Gson();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    // An error code stops the refresh spinner and shows the server's message. The
                    // list and pageIndex stay as they were.
                    refreshView.onRefreshComplete();
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    if (jsonObject.getJSONArray("body") == null) { // 无返回数据
                        MessageDialog
                                .create(TraineeTopicDetailActivity.this,
                                        "数据错误，请稍后重试", true)
                                .show();
                    } else {
                        JSONArray array = jsonObject.getJSONArray("body");
                        // For a non-empty page, mode 1 clears allComments, and comments is always
                        // emptied so it holds just this page. With five items per page, the first
                        // load moves pageIndex to 2, a pull-up appends page 2 and moves it to 3,
                        // and a pull-down resets it to 1 and replaces the list.
                        if (array.length() != 0) {
                            if (loadMode == 1) { // 下拉刷新
                                allComments.clear();
                            }
                            if (comments.size() > 0) {
                                comments.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                CJsonTopicComment mComment = g.fromJson(NBSJSONObjectInstrumentation.toString(obj), CJsonTopicComment.class);
                                comments.add(mComment);
                            }
                            allComments.addAll(comments);
                            pageIndex++; // 更新index
                            listView.setFocusable(false);
                            // The adapter receives only this page, and loadMode tells it whether
                            // to replace or append.
                            adapter.updateComments(comments, loadMode);
                            loadingHelper.hideLoading();
                            // 刷新ListView
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Call onRefreshComplete when the
                                    // list has been refreshed.
                                    refreshView.onRefreshComplete();
                                }
                            }, 100);
                        } else { // 无数据
                            // An empty page does not advance pageIndex, so the next pull-up asks
                            // for the same page again.
                            onLoadComplete();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a null server result or malformed JSON, stops the
                // spinner, shows the retry state and shows an error message.
                refreshView.onRefreshComplete();
                loadingHelper.showRetryNoData();
                MessageDialog.create(TraineeTopicDetailActivity.this,
                        "数据错误，请稍后重试", true).show();
            }
        }
    }

    /**
     * After an empty page, mode 1 empties both lists and the adapter because the topic has no
     * comments. Mode 2 keeps the rows already shown because the end of the list was reached.
     */
    private void onLoadComplete() {
        // 刷新ListView
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 100);
        if (loadMode == 1) { // 下拉刷新
            comments.clear();
            allComments.clear();
            adapter.updateComments(comments, loadMode);
        }
        loadingHelper.hideLoading();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always restarts from page 1 and replaces the list.
        loadMode = 1;
        pageIndex = 1;
        new LoadCommentsTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull-up keeps pageIndex, which already points to the page after the last one loaded.
        loadMode = 2;
        new LoadCommentsTask().execute();
    }

    /**
     * 加载话题点赞
     */
    private class LoadPointsTask extends
            BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            // Fetches every like for the topic, using the id from the held intent.
            return WebServiceApi.queryTopicById("getTopicPoints", Long.parseLong(intent.getStringExtra("id")));
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            try {
                Gson g = new Gson();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    if (jsonObject.getJSONArray("body") == null) { // 无返回数据
                        MessageDialog
                                .create(TraineeTopicDetailActivity.this,
                                        "数据错误，请稍后重试", true)
                                .show();
                    } else {
                        JSONArray array = jsonObject.getJSONArray("body");
                        if (array.length() != 0) {
                            // pointUsers is replaced, not added to, so repeated refreshes do not
                            // duplicate names.
                            if (pointUsers.size() > 0) {
                                pointUsers.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                CJsonTopicPoints mPoint = g.fromJson(NBSJSONObjectInstrumentation.toString(obj), CJsonTopicPoints.class);
                                pointUsers.add(mPoint);
                            }
                            String message = "";
                            int color = Color.rgb(169, 169, 169);
                            // Names of at most the first 10 users are joined with ", ", and the
                            // trailing separator is then cut off.
                            for (int i = 0; i < pointUsers.size(); i++) {
                                if (i < 10) {
                                    message += pointUsers.get(i).getXM()
                                            + ", ";
                                }
                            }
                            if (pointUsers.size() > 0) {
                                message = message.substring(0, message.length() - 2);
                            }
                            // Above 10 users the suffix includes the total count, and from 1 to 10
                            // it is the plain suffix. For 12 users, the line is ten names followed
                            // by a suffix that carries 12.
                            String postfix = pointUsers.size() > 10 ? "等" + String.valueOf(pointUsers.size()) + "人觉得很赞" :
                                    pointUsers.size() > 0 ? "觉得很赞" :
                                            pointUsers.size() == 0 ? "暂时无人点赞" : "";
                            message += postfix;
                            SpannableStringBuilder style = new SpannableStringBuilder(message);
                            // Only the suffix is colored gray. The names keep the adapter's text
                            // color.
                            style.setSpan(new ForegroundColorSpan(color), message.length() - postfix.length(),
                                    message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            TraineeTopicDetailActivity.this.adapter.setPointInfo(style);
                        } else { // 无数据
                            // An empty like list shows only the gray no-likes text.
                            int color = Color.rgb(169, 169, 169);
                            String postfix = "暂时无人点赞";
                            SpannableStringBuilder style = new SpannableStringBuilder(postfix);
                            style.setSpan(new ForegroundColorSpan(color), 0, postfix.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            TraineeTopicDetailActivity.this.adapter.setPointInfo(style);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void refreshPoints() {
        // Marks the screen as changed so leaving it returns RESULT_OK, and reloads only the likes.
        hasNewComment = true;
        new LoadPointsTask().execute();
    }

    class DeleteTopicTask extends BaseAsyncTask<String, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // Deletes the topic whose id is in getIntent().
            return WebServiceApi.deleteById("deleteTopicInfo", Long.parseLong((getIntent().getStringExtra("id"))));
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            if (getProgressDialog() != null)
                getProgressDialog().dismiss();
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                // Code "1" shows the server's message and keeps the screen open. Only code "0"
                // finishes the screen.
                if ("1".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            "删除话题成功", true)
                            .show();
                    // RESULT_OK makes the calling list reload without the deleted topic.
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }
            } catch (Exception e) {
                MessageDialog
                        .create(TraineeTopicDetailActivity.this,
                                "删除话题失败", true).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShareClicked() {
        // Closes the panel first, then shows a not-yet-available message without contacting the
        // server.
        showOperateFragment(optionsShown, this);
        MessageDialog.create(TraineeTopicDetailActivity.this, "暂未开放. 敬请期待", true).show();
    }

    @Override
    public void onCollectClicked() {
        showOperateFragment(optionsShown, this);
        // Closes the panel, then needs a logged-in user before FavTask starts.
        if ("".equals(getLoginUser())) {
            showLoginRequired();
        } else {
            showProgress("正在收藏…");
            new FavTask().execute();
        }
    }

    @Override
    public void onInformClicked() {
        showOperateFragment(optionsShown, this);
        // The dialog hands back the chosen report code, which is stored in reportType right before
        // ReportTask starts.
        ReportDialog.open(getSupportFragmentManager(), new ReportDialog.IReportSubmitCallback() {
            @Override
            public void report(int code) {
                showProgress("正在发送信息…");
                // reportType must be set before the task starts, because doInBackground reads the
                // field rather than a parameter.
                reportType = code;
                new ReportTask().execute();
            }
        });
    }

    @Override
    public void onCancelCollectClicked() {
        showOperateFragment(optionsShown, this);
        // Closes the panel, then needs a logged-in user before CancelFavTask starts.
        if ("".equals(getLoginUser())) {
            showLoginRequired();
        } else {
            showProgress("正在取消收藏…");
            new CancelFavTask().execute();
        }
    }

    private class FavTask extends BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // Sends the topic id and the stored userName. A code "0" reply with a body counts as
            // success.
            return WebServiceApi.queryMessagesByTopic("uploadTopicFav",
                    Long.valueOf(intent.getStringExtra("id")), sharedPrefs.getString("userName", ""));
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            dismissProgress();
            try {
                Gson g = new Gson();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    if (jsonObject.getString("body") == null) { // 无返回数据
                        MessageDialog
                                .create(TraineeTopicDetailActivity.this,
                                        "数据错误，请稍后重试", true)
                                .show();
                    } else {
                        String msg = jsonObject.getString("body");
                        MessageDialog.create(TraineeTopicDetailActivity.this, msg, true).show();
                        // Writes the new state into both the intent and favState, so the next
                        // panel is built showing the topic as favorited.
                        intent.putExtra("isfav", "1");
                        favState = "1";
                    }
                }
            } catch (Exception e) {
                MessageDialog.create(TraineeTopicDetailActivity.this, "收藏失败", true).show();
            }
        }
    }

    private class CancelFavTask extends BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // Sends the same id and userName as FavTask, to the remove call.
            return WebServiceApi.removeTopicUser("deleteMyTopicFav",
                    Long.valueOf(intent.getStringExtra("id")), sharedPrefs.getString("userName", ""));
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            dismissProgress();
            try {
                Gson g = new Gson();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    if (jsonObject.getString("body") == null) { // 无返回数据
                        MessageDialog
                                .create(TraineeTopicDetailActivity.this,
                                        "数据错误，请稍后重试", true)
                                .show();
                    } else {
                        String msg = jsonObject.getString("body");
                        MessageDialog.create(TraineeTopicDetailActivity.this, msg, true).show();
                        // Writes "0" back into both places so the next panel is built showing the
                        // topic as not favorited.
                        intent.putExtra("isfav", "0");
                        favState = "0";
                    }
                }
            } catch (Exception e) {
                MessageDialog.create(TraineeTopicDetailActivity.this, "取消收藏失败", true).show();
            }
        }
    }

    private class LoadTopicInfoTask extends
            BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // Passes the logged-in user along with the topic id from the held intent.
            return WebServiceApi.queryByUserName("getTopicInfo",
                    Long.parseLong(intent.getStringExtra("id")),
                    getLoginUser());
        }

        @Override
        protected void onPostExecute(SoapObject serverResult) {
            dismissProgress();
            try {
                Gson gson = new Gson();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(serverResult.getProperty("return") == null ? "" : serverResult.getProperty("return").toString());
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(
                            TraineeTopicDetailActivity.this,
                            jsonObject.getString("body"), true)
                            .show();
                } else if ("0".equals(code)) {
                    if (jsonObject.getJSONObject("body") == null) { // 无返回数据
                        MessageDialog
                                .create(TraineeTopicDetailActivity.this,
                                        "数据错误，请稍后重试", true)
                                .show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("body");
                        CJsonTopicInfo topicInfo = gson.fromJson(NBSJSONObjectInstrumentation.toString(object), CJsonTopicInfo.class);
                        // Copies every topic field into the held intent, because bindTopicInfo and
                        // the adapter read them only from there.
                        intent.putExtra("headimg", topicInfo.getHEADIMG()); // 话题用户头像地址
                        intent.putExtra("path", topicInfo.getPICTURES());
                        intent.putExtra("content", topicInfo.getCONTENT());
                        intent.putExtra("city", topicInfo.getCITY());
                        intent.putExtra("jxmc", topicInfo.getJXMC());
                        intent.putExtra("ispoint", topicInfo.getISPOINT());
                        intent.putExtra("name", topicInfo.getTI_CRUSERNAME());
                        intent.putExtra("user", topicInfo.getTI_CRUSER());
                        intent.putExtra("pointnum", topicInfo.getPOINTNUM());
                        intent.putExtra("groupname", topicInfo.getGROUPNAME());
                        intent.putExtra("commentnum", topicInfo.getCOMMENTNUM());
                        intent.putExtra("date", topicInfo.getTI_CRDATE());
                        intent.putExtra("type", topicInfo.getTI_TYPE());
                        intent.putExtra("isfav", topicInfo.getISFAV());
                        intent.putExtra("istop", topicInfo.getISTOP());
                        // isfap false marks the extras as filled, and isEdit false keeps the
                        // comment box closed after loading.
                        intent.putExtra("isask", false);
                        intent.putExtra("isEdit", false);
                        intent.putExtra("isfap", false);
                        // Binding runs only after a successful parse. On an error code, the screen
                        // stays without an adapter.
                        bindTopicInfo();
                    }
                }
            } catch (Exception e) {
                MessageDialog.create(TraineeTopicDetailActivity.this,
                        "数据错误，请稍后重试", true).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // After this, getIntent() returns the new intent, but the intent field still holds the one
        // read in initData. Tasks that read getIntent() and tasks that read the field can
        // then see different ids, and nothing is reloaded here.
        setIntent(intent);
    }
}
