/*
 * Loads the coaches linked to the identity number saved in shared preferences and shows them in a
 * slide-in list. Tapping a row opens either a coach detail screen or a coach plan screen. initData
 * wires the adapter chain and starts CoachListTask under a loading view. The task's result either
 * fills coachList, shows the server's message, or switches to the no-data view. onRetry repeats
 * the same load when the status view asks for it.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.CoachAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeCoachListWithOutXMActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,StatusViewHelper.OnRetryListener{
    private ListView coachListView;
    private CoachAdapter coachAdapter;
    private FrameLayout coachListFrame;
    /**
     * Backing list shared with CoachAdapter and read by onItemClick. This list has no header view,
     * so a tapped position indexes straight into it. Each successful load appends to it.
     */
    private List<CJsonCoachInfo> coachList = new ArrayList<>();
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coachlist_layout);
    }

    @Override
    protected void initViews() {

        coachListView = (ListView) findViewById(R.id.coach_list);
        coachListFrame = (FrameLayout) findViewById(R.id.coach_list_fl);
    }

    @Override
    protected void bindListeners() {

        loadingHelper.setListener(this);
        coachListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        // The caller supplies the screen title through the titleName extra.
        setTitleText(getIntent().getStringExtra("titleName"));
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        coachAdapter = new CoachAdapter(this,coachList);
        // CoachAdapter is wrapped in SlideInAdapter so rows animate in, and the list view holds
        // the wrapper rather than CoachAdapter itself.
        SlideInAdapter mSlideLeftAdapter = new SlideInAdapter(coachAdapter);
        mSlideLeftAdapter.setAbsListView(coachListView);
        coachListView.setAdapter(mSlideLeftAdapter);


        // The check stops a second loading view from being laid over the frame while one is
        // already showing.
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, coachListFrame);
        }
        new CoachListTask().execute();


    }



    @Override public void onRetry()
    {
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, coachListFrame);
        }
        new CoachListTask().execute();

    }

    class CoachListTask extends BaseAsyncTask<Void,Void, SoapObject>
    {


        @Override
        protected SoapObject doInBackground(Void... Void) throws Exception {

            // Runs off the main thread. The saved identifyNum, or an empty string when none is
            // saved, is the only argument besides the method name.
            return WebServiceApi.querySfzhmInfo("getMyCoachInfosNew", sharedPrefs.getString("identifyNum", ""));
        }

        @Override
        protected void onPostExecute(SoapObject res) {
            try {
                // A missing return property becomes an empty string, which JSONObject rejects.
                // That case ends in the catch below, with the no-data view and an error dialog.
                JSONObject coach = new JSONObject(res.getProperty("return") == null ? "" : res.getProperty("return").toString());
                Gson gson = new Gson();
                String resp = coach.getString("code");
                // Code 1 carries a server message in body, shown in a confirm dialog. Code 0
                // carries an array of coaches. Any other code leaves the loading view in place.
                if ("1".equals(resp)) {
                    String body = coach.getString("body");
                    loadingHelper.hideLoading();
                    new ConfirmDialog(TraineeCoachListWithOutXMActivity.this, body, null).show();
                } else if ("0".equals(resp)) {
                    JSONArray bpxx = coach.getJSONArray("body");
                    if (bpxx.length() != 0) {
                        for (int i = 0; i < bpxx.length(); i++) {
                            JSONObject item = bpxx.getJSONObject(i);
                            CJsonCoachInfo bpInfo = gson.fromJson(item.toString(), CJsonCoachInfo.class);
                            coachList.add(bpInfo);
                        }
                        loadingHelper.hideLoading();
                        coachAdapter.addCoaches(coachList);
                    } else {
                        loadingHelper.showDefaultNoData();

                    }
                }
            } catch(Exception e) {
                loadingHelper.showDefaultNoData();
                MessageDialog.create(TraineeCoachListWithOutXMActivity.this, "数据错误, 请稍后再试", true).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The type extra chooses the target screen. 1 passes the whole coach object to the detail
        // screen, and 2 passes only its SFZHM to the plan screen. Any other value does nothing.
        if ("1".equals(getIntent().getStringExtra("type"))){
            Intent intent = new Intent(this, CoachCenterDetailInfoActivity.class);
            intent.putExtra("info",coachList.get(i));
            intent.putExtra("titleName","教练详情");
            startActivity(intent);
        } else if ("2".equals(getIntent().getStringExtra("type"))){
            Intent intent = new Intent(this, TraineeMyCoachPlanActivity.class);
            intent.putExtra("sfzhm", coachList.get(i).getSFZHM());
            intent.putExtra("titleName","教练计划");
            startActivity(intent);
        }


    }
}
