/*
 * Builds the apply tab, whose text entries open school content lists, bundled HTML guides or
 * trainee news, and which shows a ranked list of recommended schools fetched from the SOAP web
 * service. onCreateView binds the views and listeners, marks the view as created and calls
 * loadData. loadData starts LoadSchoolListTask only when the inherited viewCreated and userVisible
 * flags are set and no list has loaded yet. The task queries with the stored region code and
 * AppConfig coordinates, then parses the JSON reply into schoolList, which the adapter shows and
 * SchoolItemClickListener reads by position.
 */
package com.bratera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.HtmlLoadDetailActivity;
import com.bratera.activity.MiaxisSchoolContentActivity;
import com.bratera.activity.TraineeDriverDynamicallyActivity;
import com.bratera.adapter.SchoolTopAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.e.AppConfig;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：报考fragment
 */
public class ApplyFragment extends QuestionBaseFragment implements View.OnClickListener {

    /**
     * These entry views are bound in onCreateView; watchMoreTv starts gone and becomes visible
     * only after a load returns more than five schools.
     */
    private TextView wordOfMouthTv, moralQualityTv, priceTv, drivingSchoolBooksTv, applyKnowsTv, applyDriverProcessTv, applyPhysicalExaminationTv, applyDriverDynamicallyTv,watchMoreTv;

    //学校排名
    private MyListView schoolListView;
    private SchoolTopAdapter schoolAdapter;
    /**
     * It is package-private so SchoolItemClickListener can index it, and each successful non-empty
     * load clears and refills it before handing it to the adapter.
     */
    List<CJsonSchoolInfo> schoolList = new ArrayList<>();

    private SharedPrefs dataManager;
    /**
     * Set once a non-empty body arrives, which makes later loadData calls return early; an empty
     * body or an error reply leaves it false, so a later call fetches again.
     */
    private boolean dataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_apply_layout, container, false);
        schoolListView = (MyListView) view.findViewById(R.id.mlv_school_info);
        wordOfMouthTv = (TextView) view.findViewById(R.id.word_of_mouth_tv);
        moralQualityTv = (TextView) view.findViewById(R.id.moral_quality_tv);
        priceTv = (TextView) view.findViewById(R.id.price_tv);
        drivingSchoolBooksTv = (TextView) view.findViewById(R.id.driving_school_books_tv);
        applyKnowsTv = (TextView) view.findViewById(R.id.apply_knows_tv);
        applyDriverProcessTv = (TextView) view.findViewById(R.id.apply_driver_process_tv);
        applyPhysicalExaminationTv = (TextView) view.findViewById(R.id.apply_physical_examination_tv);
        applyDriverDynamicallyTv = (TextView) view.findViewById(R.id.apply_driver_dynamically_tv);
        watchMoreTv = (TextView) view.findViewById(R.id.watch_more_tv);
        //没有更多数据的时候隐藏查看更多
        watchMoreTv.setVisibility(View.GONE);

        bindClickListeners();

        //学校排名
        dataManager = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME);
        schoolAdapter = new SchoolTopAdapter(getActivity());
        schoolListView.setAdapter(schoolAdapter);
        // This must be set before loadData below, which returns at once while the flag is false,
        // and the adapter is already attached so the task's result has a list to fill.
        viewCreated = true;
        //加载数据
        loadData();

        return view;
    }

    private void bindClickListeners() {
        wordOfMouthTv.setOnClickListener(this);
        moralQualityTv.setOnClickListener(this);
        priceTv.setOnClickListener(this);
        drivingSchoolBooksTv.setOnClickListener(this);
        applyKnowsTv.setOnClickListener(this);
        applyDriverProcessTv.setOnClickListener(this);
        applyPhysicalExaminationTv.setOnClickListener(this);
        applyDriverDynamicallyTv.setOnClickListener(this);
        watchMoreTv.setOnClickListener(this);
        // The listener keeps this fragment so it can read schoolList at the tapped position.
        schoolListView.setOnItemClickListener(new SchoolItemClickListener(this));
    }

    private void showNoData() {
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Reports the click to the NBS instrumentation agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        Intent intent;
        // School content entries pass a type string: "2" for word of mouth, "3" for moral quality,
        // "1" for price and "4" for school books. Each case starts its screen and then plays the
        // left push animation.
        switch (v.getId()) {
            case R.id.word_of_mouth_tv:
                //口碑
                intent = new Intent(getActivity(), MiaxisSchoolContentActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.moral_quality_tv:
                //职业素养
                intent = new Intent(getActivity(), MiaxisSchoolContentActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.price_tv:
                intent = new Intent(getActivity(), MiaxisSchoolContentActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.driving_school_books_tv:
                intent = new Intent(getActivity(), MiaxisSchoolContentActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.apply_knows_tv:
                //报名须知
                intent = new Intent(getActivity(), HtmlLoadDetailActivity.class);
                intent.putExtra("titleName", "报名须知");
                intent.putExtra("url", "file:///android_asset/apply/applyKnows.html");

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.apply_driver_process_tv:
                //学车流程
                intent = new Intent(getActivity(), HtmlLoadDetailActivity.class);
                intent.putExtra("titleName", "学车流程");
                intent.putExtra("url", "file:///android_asset/apply/applyDriverProcess.html");

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.apply_physical_examination_tv:
                //体检须知
                intent = new Intent(getActivity(), HtmlLoadDetailActivity.class);
                intent.putExtra("titleName", "体检须知");
                intent.putExtra("url", "file:///android_asset/apply/applyPhysicalExamination.html");

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.apply_driver_dynamically_tv:
                //学员动态
                startActivity(new Intent(getActivity(), TraineeDriverDynamicallyActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.watch_more_tv:
                //查看更多
                intent = new Intent(getActivity(), MiaxisSchoolContentActivity.class);
                // This uses the same type "4" as the school books entry, so both open the same
                // content screen.
                intent.putExtra("type", "4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // A call made before the view exists or while the tab is hidden does nothing, and after
        // one good load every call does nothing, so repeated visibility changes don't fetch again.
        if (!viewCreated || !userVisible || dataLoaded) {
            return;
        }
        schoolListView.setFocusable(false);
        showLoading("请稍后…");
        // doInBackground reads none of its params, so an empty argument array is passed.
        new LoadSchoolListTask().execute(new String[0]);
    }

    //学校排名
    private class LoadSchoolListTask extends BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params) throws Exception {

            // Calls the getSchInfoListByTujian operation with the region code saved under dqbh
            // (empty if unset) and AppConfig's longitude and latitude as strings.
            return WebServiceApi.queryNearby("getSchInfoListByTujian", new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME).getString("dqbh", ""), String.valueOf(AppConfig.longitude), String.valueOf(AppConfig.latitude));
        }

        @Override
        protected void onPostExecute(SoapObject apiResponse) {
            // The loading dialog closes before parsing, so it goes away on every outcome,
            // including the catch path.
            dismissLoading();

            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // A null apiResponse throws here and ends in the catch block's error dialog.
                JSONObject jsonData = NBSJSONObjectInstrumentation.init(apiResponse.getProperty("return") == null ? "" : apiResponse.getProperty("return").toString());
                String code = jsonData.getString("code");
                // Code "1" carries an error text in body, shown in a dialog, and code "0" carries
                // the school array. Any other code does nothing beyond the loading dialog already
                // closed above.
                if ("1".equals(code)) {
                    MessageDialog.create(getActivity(), jsonData.getString("body"), true).show();
                    if (loader.isLoading()) {
                        loader.hideLoading();
                    }
                    //发生异常
                } else if ("0".equals(code)) {
                    //操作成功
                    if (jsonData.getJSONArray("body") == null) {
                        //没数据的时候显示的提示语
                        MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
                    } else {
                        JSONArray body = jsonData.getJSONArray("body");
                        // An empty array returns before dataLoaded is set, so the list already on
                        // screen stays and the next loadData call tries again.
                        if (body.length() == 0) {
                            showNoData();
                            return;
                        }
                        //有数据
                        dataLoaded = true;
                        // Clearing first keeps a reload from appending duplicates after an earlier
                        // list.
                        if (schoolList.size() > 0) {
                            schoolList.clear();
                        }
                        for (int i = 0; i < body.length(); i++) {
                            JSONObject obj = body.getJSONObject(i);
                            // Each element is written back to JSON text, and Gson maps its keys
                            // onto a CJsonSchoolInfo.
                            CJsonSchoolInfo oitem = gson.fromJson(obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString(),
                                    CJsonSchoolInfo.class);
                            schoolList.add(oitem);
                        }
                        // For example, six schools make the watch-more entry visible while five
                        // leave it gone; nothing here hides it again.
                        if(schoolList.size()>5){
                            watchMoreTv.setVisibility(View.VISIBLE);
                        }
                        schoolAdapter.updateList(schoolList, 1);
                    }
                }
            } catch (Exception e) {
                // The fragment may be detached by the time the task finishes, so the dialog is
                // shown only while an activity is attached.
                if (getActivity() != null) {
                    MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
                }
            }
        }
    }

}
