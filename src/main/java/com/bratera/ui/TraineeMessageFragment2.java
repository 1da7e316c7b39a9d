/*
 * Shows a paged, pull-to-refresh list of a user's messages, fetched from a SOAP web service and
 * parsed from JSON into CJsonTopicComment items. Pull-down and retry restart at page 1 with
 * loadType 1, while pull-up requests the current pageIndex with loadType 2. Each load is one
 * MessageLoadTask: doInBackground calls WebServiceApi, and onPostExecute updates the adapter, the
 * status helper and pageIndex. finishRefresh handles error codes, empty pages and exceptions, and
 * the two Runnable classes stop the refresh animation 100 ms later.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.MessageInfoAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonNewReserveInfo;
import com.bratera.model.CJsonTopicComment;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.google.gson.Gson;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeMessageFragment2 extends BaseFragment implements AdapterView.OnItemClickListener, StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private int tabIndex = 0;
    private String status = "";
    PullToRefreshListView refreshListView;
    private ListView listView;
    private List<CJsonNewReserveInfo> reserveInfos = new ArrayList<CJsonNewReserveInfo>();
    private boolean isFirstLoad = true;
    private int pageIndex = 1;
    private List<CJsonTopicComment> pageComments = new ArrayList<CJsonTopicComment>();
    private List<CJsonTopicComment> loadedComments = new ArrayList<CJsonTopicComment>();
    private MessageInfoAdapter adapter;
    private FrameLayout messageContainer;
    private int loadType;
    private String userName;


    /**
     * The tab index goes under "Index" and the user name under "user"; onCreateView reads both
     * back.
     */
    public static TraineeMessageFragment2 newInstance(int index, String user){
        TraineeMessageFragment2 fragment = new TraineeMessageFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("Index", index);
        bundle.putString("user", user);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            savedInstanceState.putInt("Index", tabIndex);
            savedInstanceState.putString("user",userName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.frg_trainee_msg_layout,container, false);
        refreshListView = (PullToRefreshListView)rootView.findViewById(R.id.plv_dlg_trainee_mymessage_pulltofresh);
        messageContainer = (FrameLayout)rootView.findViewById(R.id.frg_stu_message);
        listView = refreshListView.getRefreshableView();
        // The arguments win; the saved state is read only when no arguments were set.
        Bundle b = getArguments() != null ? getArguments() : savedInstanceState;
        if(b != null){
            tabIndex = b.getInt("Index");
            userName = b.getString("user");
        }
        // Tabs 0 and 1 give status "0" and "1"; any other tab leaves it empty.
        if (tabIndex == 0) {
            status = "0";
        }else if(tabIndex == 1){
            status = "1";
        }
        loadType = 1;
        listView.setOnItemClickListener(this);
        helper.setListener(this);
        refreshListView.setOnRefreshListener(this);

        adapter = new MessageInfoAdapter(getActivity());
        AnimationAdapter animationAdapter = new SlideInAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        // The loading view covers messageContainer until a load ends; later code tests
        // helper.isLoading() to choose what to show.
        helper.showLoading(getActivity(), messageContainer);
        new MessageLoadTask().execute();
        return rootView;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Stops the refresh animation 100 ms later in every case. While the loading view is up, a
     * loadType 1 load clears pageComments and shows the no-data retry view. For loadType 2, that
     * view appears only when loadedComments is empty; otherwise the loading view is hidden. When
     * the loading view is not up, the list stays as it is.
     */
    private void finishRefresh(){
        new Handler().postDelayed(new MessageRefreshStopRunnable(this),100L);
        if(helper.isLoading()){
            if(loadType == 1){
                pageComments.clear();
                helper.showRetryNoData();
            }else{
                if(loadedComments.size() == 0){
                    helper.showRetryNoData();
                }else{
                    helper.hideLoading();
                }
            }


        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadType = 1;
        forwardMessage("正在加载数据…");
        new MessageLoadTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadType = 2;
        forwardMessage("正在加载数据…");
        new MessageLoadTask().execute();
    }

    @Override
    public void onRetry() {
        pageIndex = 1;
        loadType = 1;
        helper.showLoading(getActivity(), messageContainer);
        new MessageLoadTask().execute();

    }

    /**
     * Reads the fragment's userName and pageIndex when the request runs, and loadType when the
     * results arrive.
     */
    class MessageLoadTask extends BaseAsyncTask<String,Void,SoapObject> {
        // Owning fragment, read by MessageLoadDoneRunnable
        final TraineeMessageFragment2 fragment = TraineeMessageFragment2.this;

        private MessageLoadTask() {
        }

        @Override
        protected SoapObject doInBackground(String... strings) throws Exception {
            SoapObject response = WebServiceApi.queryMessagePage("getMessageInfos",userName,"","1","1",10,pageIndex);


            return response;
        }

        @Override
        protected void onPostExecute(SoapObject response) {

            refreshActivity();
            try {
                Gson gson = new Gson();
                // A missing "return" property yields "", which makes the JSONObject constructor
                // throw. A null response throws too, and both cases end in the catch and
                // finishRefresh.
                JSONObject dataJson = new JSONObject(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                String resultCode = dataJson.getString("code");
                // Code "1" shows its text body in a dialog, and code "0" carries an array of
                // messages. Any other code leaves the view untouched.
                if ("1".equals(resultCode)){
                    String resultBody = dataJson.getString("body");
                    ConfirmDialog confrimDialog = new ConfirmDialog(getActivity(), resultBody, null);
                    confrimDialog.show();
                    finishRefresh();
                }else if("0".equals(resultCode)){
                    JSONArray messageArray = dataJson.getJSONArray("body");

                    if (messageArray.length() == 0){
                        finishRefresh();
                    }
                    else{
                        // loadType 1 drops the messages collected so far. pageComments holds only
                        // the page just parsed, and that page goes to the adapter with loadType.
                        if(loadType == 1){
                            loadedComments.clear();
                        }
                        pageComments.clear();
                        for (int i = 0; i < messageArray.length(); i++) {
                            CJsonTopicComment jsonTopicComment = gson.fromJson(messageArray.getJSONObject(i).toString(),CJsonTopicComment.class);
                            pageComments.add(jsonTopicComment);
                        }
                        loadedComments.addAll(pageComments);
                        // Advanced only after a non-empty page, so an empty or failed page is
                        // requested again on the next pull-up.
                        pageIndex++;
                        adapter.updateList(pageComments,loadType);
                        helper.hideLoading();
                        // The runnable reaches refreshListView through the task's fragment field.
                        new Handler().postDelayed(new MessageLoadDoneRunnable(this),100L);

                    }
                }
            } catch (Exception e) {
                finishRefresh();
            }

        }

    }

}
