/*
 * Shows a paged, pull-to-refresh list of the user's reservations for one tab, fetched through
 * WebServiceApi.queryUserStatus and parsed from JSON into CJsonNewReserveInfo items. The tab index
 * from the arguments picks the status sent with every request. loadFirstPage starts or restarts at
 * page 1 with loadType 1, while pull-up keeps pageIndex and uses loadType 2. ReserveLoadTask makes
 * the request in the background and then feeds the adapter and StatusViewHelper. finishRefresh
 * covers errors and empty pages, and ReserveRefreshStopRunnable and ReserveLoadDoneRunnable stop
 * the refresh animation after 100 ms.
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
import com.bratera.adapter.ReserveAdapter2;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonNewReserveInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.google.gson.Gson;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraineeReserveFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        StatusViewHelper.OnRetryListener,PullToRefreshBase.OnRefreshListener<ListView>{
    PullToRefreshListView refreshListView;
    private ListView listView;
    private ReserveAdapter2 adapter;
    private int tabIndex = 0;
    private String status = "";
    /**
     * Holds only the last parsed page: it is cleared before each non-empty page is parsed, so
     * finishRefresh sees that page's size and not the total shown.
     */
    private List<CJsonNewReserveInfo> reserveInfos = new ArrayList<CJsonNewReserveInfo>();
    private boolean isFirstLoad = true;
    /**
     * Next page to request; loadFirstPage resets it to 1, and each non-empty page advances it.
     */
    private int pageIndex = 1;
    private FrameLayout container;
    /**
     * 1 marks a load from page 1, and 2 marks a further page; both the adapter and finishRefresh
     * read it.
     */
    private int loadType;
    /**
     * Supplies "identifyNum" for each request; onCreate creates it, and onCreate runs before
     * onCreateView starts the first load.
     */
    private SharedPrefs preferences;

    public static TraineeReserveFragment newInstance(int index){
        TraineeReserveFragment fragment = new TraineeReserveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Index", index);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            savedInstanceState.putInt("Index", tabIndex);
        }
        preferences = new SharedPrefs(getActivity(),SharedPrefs.PREFS_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.frg_trainee_myreverse_layout, container, false);
        refreshListView = (PullToRefreshListView)rootView.findViewById(R.id.plv_dlg_trainee_myreserve_pulltofresh);
        this.container = (FrameLayout)rootView.findViewById(R.id.frg_stu_reserve);
        listView = refreshListView.getRefreshableView();
        // The arguments win; the saved state is read only when no arguments were set.
        Bundle b = getArguments() != null ? getArguments() : savedInstanceState;
        if(b != null){
            tabIndex = b.getInt("Index");
        }
        // Tab 0 sends status "1", tab 1 sends "0" and tab 2 sends "2"; any other tab sends an
        // empty status.
        if (tabIndex == 0) {
            status = "1";
        }else if(tabIndex == 1){
            status = "0";
        }else if(tabIndex == 2){
            status = "2";
        }
        loadType = 1;
        listView.setOnItemClickListener(this);
        helper.setListener(this);
        refreshListView.setOnRefreshListener(this);
        // The adapter must exist before the first request, because onPostExecute updates it.
        initAdapter();
        // The loading view covers the container until a load ends; finishRefresh acts only while
        // it is up.
        helper.showLoading(getActivity(), this.container);
        loadFirstPage();
        return rootView;
    }

    /**
     * Stops the refresh animation 100 ms later in every case. While the loading view is up, a
     * loadType 1 load clears reserveInfos and shows the no-data retry view. A loadType 2 load
     * shows that view only when the last parsed page was empty; otherwise it hides the loading
     * view.
     */
    private void finishRefresh(){
        new Handler().postDelayed(new ReserveRefreshStopRunnable(this),100L);
        if(helper.isLoading()){
            if(loadType == 1){
                reserveInfos.clear();
                helper.showRetryNoData();
            }else{
                if(reserveInfos.size() == 0){
                    helper.showRetryNoData();
                }else{
                    helper.hideLoading();
                }
            }
        }
    }

    private void initAdapter(){
        adapter = new ReserveAdapter2(getActivity());
        AnimationAdapter animationAdapter = new SlideInAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }

    /**
     * Shared by the first display, retry and pull-down. Both fields are reset before execute, so
     * the task requests page 1 and passes loadType 1 to the adapter.
     */
    private void loadFirstPage(){
        loadType = 1;
        pageIndex = 1;
        new ReserveLoadTask().execute();
    }

    @Override
    public void onRetry() {
        // Showing the loading view again lets finishRefresh's isLoading branch run if this attempt
        // fails too.
        helper.showLoading(getActivity(),container);
        loadFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex keeps its value: after two pages it is 3, so page 3 is requested.
        loadType = 2;
        new ReserveLoadTask().execute();
    }

    /**
     * Reads status and pageIndex when the request runs, and loadType when the results arrive.
     */
    class ReserveLoadTask extends BaseAsyncTask<String,Void,SoapObject>{
        // Owning fragment, read by ReserveLoadDoneRunnable
        final TraineeReserveFragment fragment = TraineeReserveFragment.this;

        private ReserveLoadTask() {
        }

        @Override
        protected SoapObject doInBackground(String... strings) throws Exception {
            // Sends the stored identifyNum, this tab's status and the current pageIndex.
            return WebServiceApi.queryUserStatus("getMyReserveInfo",preferences.getString("identifyNum",""),status,"1",10,pageIndex);
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            try {
                Gson gson = new Gson();
                // A missing "return" property yields "", which makes the JSONObject constructor
                // throw into the catch below.
                JSONObject dataJson = new JSONObject(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                String resultCode = dataJson.getString("code");
                // Code "1" shows the text body in a dialog and ends the loading and refresh state.
                // Code "0" carries an array. Other codes change nothing.
                if ("1".equals(resultCode)){
                    String resultBody = dataJson.getString("body");
                    ConfirmDialog confrimDialog = new ConfirmDialog(getActivity(), resultBody, null);
                    confrimDialog.show();
                    finishRefresh();
                }else if("0".equals(resultCode)){
                    JSONArray reserveArray = dataJson.getJSONArray("body");
                    // An empty array leaves reserveInfos and pageIndex unchanged, so the same page
                    // is asked for again on the next pull-up.
                    if (reserveArray.length() == 0){
                        finishRefresh();
                    }else{
                        reserveInfos.clear();
                        for(int i = 0 ; i <reserveArray.length();i++){
                            CJsonNewReserveInfo jsonNewReserveInfo = gson.fromJson(reserveArray.getJSONObject(i).toString(), CJsonNewReserveInfo.class);
                            reserveInfos.add(jsonNewReserveInfo);
                        }
                        // Advanced only after a non-empty page; for example, a first load makes it
                        // 2.
                        pageIndex++;
                        // The adapter receives only this page together with loadType.
                        adapter.updateReserves(reserveInfos, loadType);
                        helper.hideLoading();
                        new Handler().postDelayed(new ReserveLoadDoneRunnable(this), 100L);
                    }
                }
            } catch (Exception e) {
                // Parse errors, a null response and missing keys all end here; both the cleanup
                // and the error dialog run only while getActivity() is non-null, which the dialog
                // needs.
                if(getActivity() != null){
                    finishRefresh();
                    MessageDialog.create(getActivity(),"数据错误，请稍后重试",true).show();
                }
            }
        }
    }
}
