/*
 * Shows one discussion topic with its paged comments and the names of users who liked it, and lets
 * the user like, unlike and post comments. The topic arrives as Intent extras (id, ispoint,
 * pointnum, commentnum, isEdit), and the id drives two background SOAP queries. TopicCommentLoader
 * fetches five comments per page, hands the page to the adapter with pageMode, advances pageIndex,
 * and starts PointsLoader, which turns the likers into a header line. pageMode and pageIndex are
 * shared between the pull-to-refresh callbacks, onCommentPosted and the loader, so each caller
 * sets them before calling execute.
 */
package com.bratera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.TopicCommentAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonTopicComment;
import com.bratera.model.CJsonTopicPoints;
import com.bratera.net.ConnectionWatcher;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

/** 提问详情 **/
public class TraineeAskQuestionDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {


    private ListView listView;
    private TopicCommentAdapter commentAdapter;
    LayoutInflater inflater;
    PullToRefreshListView refreshList;

    private LinearLayout commentLayout1;// 评论布局1
    private LinearLayout commentLayout2;// 评论布局2
    private Button sendButton;
    private EditText commentInput;
    private TextView commentText;
    private TextView pointText;
    private String pointFlag;
    /**
     * pageIndex is the next 1-based page to request; pageMode 1 means reload from the first page
     * and 2 means append the next page.
     */
    private int pageIndex = 1, pageMode;
    private RelativeLayout topicDetailLayout;
    /**
     * Set by showReplyInput and sent with the next comment; the default "1" with an empty target
     * is the same pair the comment button passes.
     */
    private String replyType = "1", replyTargetId = "";
    /**
     * Counts are kept as strings from the Intent and changed with Integer.valueOf, so a missing or
     * non-numeric extra makes those updates throw NumberFormatException.
     */
    private String commentNum, pointNum;
    private Intent currentIntent;

    /**
     * Holds only the rows of the latest response, as passed to the adapter.
     */
    private List<CJsonTopicComment> comments = new ArrayList<CJsonTopicComment>();
    /**
     * Gathers every page loaded since the last reload.
     */
    private List<CJsonTopicComment> finalComments = new ArrayList<CJsonTopicComment>();
    private List<CJsonTopicPoints> points = new ArrayList<CJsonTopicPoints>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_topic_detail_layout);
    }

    @Override
    protected void initViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pointText = (TextView) findViewById(R.id.give_point_tv);
        commentText = (TextView) findViewById(R.id.give_comment_tv);

        sendButton = (Button) findViewById(R.id.send_comment_btn);
        commentInput = (EditText) findViewById(R.id.comment_content_et);
        commentLayout1 = (LinearLayout) findViewById(R.id.comment_1_layout);
        commentLayout2 = (LinearLayout) findViewById(R.id.comment_2_layout);
        // Only the button row starts visible; showReplyInput swaps in the input row.
        commentLayout2.setVisibility(View.GONE);

        topicDetailLayout = (RelativeLayout) findViewById(R.id.comment_topic_detail_fl);

        refreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_comment_topic_detail_pulltofresh);
        listView = refreshList.getRefreshableView();
        listView.setSelector(R.color.white);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void bindListeners() {
        commentText.setOnClickListener(this);
        pointText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        refreshList.setOnRefreshListener(this);
        // Registers a network listener bound to this activity.
        ConnectionWatcher.register(this, new AskQuestionPageListener(this));
    }

    /** 显示评论布局1 */
    protected void showCommentButtons() {
        commentLayout1.setVisibility(View.VISIBLE);
        commentLayout2.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("话题详情");
        currentIntent = getIntent();


        // "1" shows the pressed icon and makes the next tap unlike; "0" the reverse; any other
        // value keeps the layout's icon, and the next tap likes.
        pointFlag = currentIntent.getStringExtra("ispoint");


        commentAdapter = new TopicCommentAdapter(this, getIntent());
        listView.setAdapter(commentAdapter);

        commentNum = currentIntent.getStringExtra("commentnum");
        pointNum = currentIntent.getStringExtra("pointnum");

        // isEdit opens the input row straight away for a reply to the topic.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            showReplyInput("1", "");
        }


        if ("1".equals(pointFlag)) {
            pointText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.topic_fav_press, 0, 0);
        }
        if ("0".equals(pointFlag)) {
            pointText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.topic_fav_normal, 0, 0);
        }

        // Labels show the raw Intent strings; a missing extra prints as "null".
        pointText.setText("赞" + getIntent().getStringExtra("pointnum"));
        commentText.setText("评论" + getIntent().getStringExtra("commentnum"));

        // Avoids stacking a second loading overlay if one is already showing.
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, topicDetailLayout);
        }
        // The first load starts at page 1 in replace mode.
        pageMode = 1;
        pageIndex = 1;

        new TopicCommentLoader().execute();
    }

    /** 标记为已结束并交给适配器 */
    @Override
    public void onFinishWithResult() {
        super.onFinishWithResult();
        // The adapter receives the same Intent object, now carrying isfinish "1".
        currentIntent.putExtra("isfinish", "1");
        commentAdapter.setIntent(currentIntent);
    }

    /** 重新加载点赞列表 */
    @Override
    public void refreshPoints() {
        new PointsLoader().execute();
    }

    @Override
    public void onCommentPosted(String commentType) {
        showProgress("加载数据, 请稍后…");
        pageMode = 1;
        pageIndex = 1;
        new TopicCommentLoader().execute();
        if(commentType.equals("1")){
            commentNum = String.valueOf(Integer.valueOf(commentNum)+1);
            commentText.setText("评论"+commentNum);
        }
        if(commentType.equals("0")){
            commentNum = String.valueOf(Integer.valueOf(commentNum)-1);
            commentText.setText("评论"+commentNum);
        }
        // Clears the sent text and returns to the button row.
        commentInput.setText("");
        showCommentButtons();
    }

    /** 重置评论列表 */
    private void resetCommentList() {
        // The task runs 100 ms later on this thread's looper.
        new Handler().postDelayed(new AskQuestionLoadTask(this), 100);

        // A reload empties both lists and the adapter, while an empty append page keeps what is
        // already shown.
        if (pageMode == 1) {
            comments.clear();
            finalComments.clear();
            commentAdapter.updateComments(comments, pageMode);
        }

        loadingHelper.hideLoading();
    }

    /** 下拉刷新：从第一页重新加载 */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Both values must be reset here because the loader reads them only when it runs.
        pageMode = 1;
        pageIndex = 1;
        new TopicCommentLoader().execute();
    }

    /** 上拉加载下一页 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageIndex is left as is: it already points past the last loaded page, e.g. after pages 1
        // and 2 it is 3.
        pageMode = 2;
        new TopicCommentLoader().execute();
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTrace.onClickEvent(arg0);
        super.onClick(arg0);

        switch ((arg0.getId())) {
            case R.id.give_point_tv:
                // An empty member id means no one is logged in, so the login screen opens instead
                // of liking.
                String memberId = getLoginUser();
                if ("".equals(memberId)) {
                    Intent intent = new Intent(this,
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                }

                // Icon, flag and count change at once, without waiting for the server call; e.g.
                // pointNum "7" becomes "6" on unlike or "8" on like.
                if ("1".equals(pointFlag)) {
                    cancelPointTopic(memberId, getIntent().getStringExtra("id"));
                    pointText.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.topic_fav_normal, 0, 0);
                    pointFlag = "0";
                    pointNum = String.valueOf(Integer.valueOf(pointNum)-1);
                    pointText.setText("赞" + pointNum);
                } else {
                    pointTopic(memberId, getIntent().getStringExtra("id"));
                    pointText.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.topic_fav_press, 0, 0);
                    pointFlag = "1";
                    pointNum = String.valueOf(Integer.valueOf(pointNum)+1);
                    pointText.setText("赞" + pointNum);
                }
                break;

            case R.id.give_comment_tv:
                showReplyInput("1", "");

                break;

            case R.id.send_comment_btn:
                // Only exactly empty text is refused; whitespace-only text is sent.
                if ("".equals(commentInput.getText().toString())) {
                    MessageDialog.create(this
                            , "请填写评论内容", true).show();
                } else {

                    // Sends with the reply type and target stored by the last showReplyInput call.
                    sendComment(commentInput.getText()
                            .toString(), currentIntent.getStringExtra("id"), replyType, replyTargetId);
                }
                break;
        }
    }

    /**   回复话题*/
    public void showReplyInput(String type, String targetId) {
        // type and targetId are only stored here; they are used when the send button is pressed.
        commentLayout1.setVisibility(View.GONE);

        commentLayout2.setVisibility(View.VISIBLE);
        commentInput.requestFocus();

        this.replyType = type;
        this.replyTargetId = targetId;
    }


    // 加载评论列表
    class TopicCommentLoader extends
            BaseAsyncTask<String, Void, SoapObject> {
        final TraineeAskQuestionDetailActivity activity = TraineeAskQuestionDetailActivity.this;

        private TopicCommentLoader() {
        }

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // The topic id is read from the Intent each time the task runs.
            String topicID = getIntent().getStringExtra("id");

            // Long.decode throws on a null or non-numeric id; five comments per page, page
            // pageIndex as read when the task runs, not when it was created.
            return WebServiceApi.queryTopicByType("getTopicComments",
                    Long.decode(topicID), "1", 5, pageIndex);
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            dismissProgress();
            try {
                // Likers reload after every comment response, before it is parsed, so they refresh
                // even when parsing then fails.
                new PointsLoader().execute();
                Gson gson = new Gson();
                JSONObject dereturn;
                // A missing return property is passed on as an empty string rather than null.
                dereturn = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? ""
                        : result.getProperty("return").toString());
                String code = dereturn.getString("code");
                // code "1" carries an error message in body and "0" carries the comment array;
                // other codes change nothing here.
                if ("1".equals(code)) {
                    MessageDialog.create(TraineeAskQuestionDetailActivity.this
                            , dereturn.getString("body"), true).show();

                } else if ("0".equals(code)) {
                    if (dereturn.getJSONArray("body") != null) {
                        JSONArray jsonArray = dereturn.getJSONArray("body");
                        if (jsonArray.length() != 0) {
                            JSONObject ddf;
                            // A reload drops pages gathered so far; an append keeps them.
                            if (pageMode == 1) {
                                finalComments.clear();
                            }
                            // comments is emptied for every page so it holds just the rows of this
                            // response.
                            if (comments.size() > 0) {
                                comments.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ddf = jsonArray.getJSONObject(i);
                                // Each row is turned back into JSON text and mapped by Gson onto
                                // CJsonTopicComment.
                                CJsonTopicComment row = gson.fromJson(
                                        ddf instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) ddf)
                                                : ddf.toString(), CJsonTopicComment.class);
                                comments.add(row);
                            }


                            finalComments.addAll(comments);
                            // Advanced only after a non-empty page, so an empty page is requested
                            // again on the next pull-up.
                            pageIndex++;
                            // The adapter receives only the new page together with pageMode.
                            commentAdapter.updateComments(comments, pageMode);
                            loadingHelper.hideLoading();
                            new Handler().postDelayed(new AskQuestionReloadTask(this), 100);
                        } else {
                            // An empty array goes to resetCommentList instead of the adapter
                            // update.
                            resetCommentList();
                        }
                    } else {
                        MessageDialog.create(TraineeAskQuestionDetailActivity.this
                                , "数据错误，请稍后重试", true).show();
                    }

                }
            } catch (Exception e) {
                // Any failure while parsing shows the retry state and still posts the delayed
                // task.
                loadingHelper.showRetryNoData();
                new Handler().postDelayed(new AskQuestionReloadTask(this), 100);
                MessageDialog.create(TraineeAskQuestionDetailActivity.this
                        , "数据错误，请稍后重试", true).show();
            }
        }

    }

    private class PointsLoader extends
            BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // Long.parseLong takes decimal only, unlike the Long.decode used for comments.
            String topicID = currentIntent.getStringExtra("id");

            return WebServiceApi.queryTopicById("getTopicPoints",
                    Long.parseLong(topicID));
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            // Any exception here is swallowed, so a failed load leaves the previous header in
            // place.
            try {
                Gson gson = new Gson();
                JSONObject dereturn;
                dereturn = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? ""
                        : result.getProperty("return").toString());
                String code = dereturn.getString("code");
                if ("1".equals(code)) {
                    MessageDialog.create(TraineeAskQuestionDetailActivity.this
                            , dereturn.getString("body"), true).show();

                } else if ("0".equals(code)) {
                    if (dereturn.getJSONArray("body") != null) {
                        JSONArray jsonArray = dereturn.getJSONArray("body");
                        // An empty body array leaves the header text as it was.
                        if (jsonArray.length() != 0) {
                            JSONObject ddf;


                            // points is replaced wholesale on each load rather than merged.
                            if (points.size() > 0) {
                                points.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ddf = jsonArray.getJSONObject(i);
                                CJsonTopicPoints row = gson.fromJson(
                                        ddf instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) ddf)
                                                : ddf.toString(), CJsonTopicPoints.class);
                                points.add(row);
                            }

                            String resultText = "";
                            int color = Color.rgb(169, 169, 169);
                            // Joins at most the first ten names, each followed by ", ".
                            for (int i = 0; i < points.size(); i++) {
                                if (i < 10) {
                                    resultText += points.get(i).getXM() + ", ";
                                }
                            }
                            // Cuts the trailing separator, e.g. three names give "A, B, C".
                            if (points.size() > 0) {
                                resultText = resultText.substring(0, resultText.length() - 2);
                            }

                            String tempStr = "";
                            // Over ten likers adds the total, e.g. 12 likers give ten names then
                            // 等12人觉得很赞; one to ten give just the names and 觉得很赞.
                            if (points.size() > 10) {
                                tempStr = "等" + String.valueOf(points.size()) + "人觉得很赞";
                            } else if (points.size() > 0) {
                                tempStr = "觉得很赞";
                            } else if (points.size() == 0) {
                                tempStr = "暂时无人点赞";
                            }
                            resultText += tempStr;
                            SpannableStringBuilder style = new SpannableStringBuilder(
                                    resultText);
                            // Only the trailing phrase is gray, spanning from length minus tempStr
                            // length to the end.
                            style.setSpan(new ForegroundColorSpan(color),
                                    resultText.length() - tempStr.length(),
                                    resultText.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            // The styled text goes to the adapter as its header line.
                            commentAdapter.setHeaderText(style);

                        }
                    }

                }
            } catch (Exception e) {

            }
        }

    }

}
