/*
 * Shows one booked plan, passed in the "info" extra, as read-only text and lets the trainee cancel
 * it. initData fills the views and picks the button label and enabled state from the plan's
 * status. Pressing the button shows a progress dialog and runs CancelAppointmentTask, which
 * deletes the record by the plan's numeric ID. The task then reads the JSON reply; on success it
 * returns result 10 and closes.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.JsonPlanInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeSendNewAppointmentActivity extends BaseActivity
        implements View.OnClickListener
{

    private TextView titleView;
    private TextView contentView;
    private TextView participantsView;
    private TextView phoneView;
    private TextView subjectView;
    private TextView planTimeView;
    private TextView typeView;
    private TextView publishTimeView;

    private Button submitButton;
    private String noteText = "";
    private String extraText = "";
    /**
     * Must come from the launching intent; initData uses it without a null check.
     */
    JsonPlanInfo planInfo;

    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        setContentView(R.layout.trainee_send_new_appointment_layout);
    }

    @Override
    protected void initViews()
    {
        titleView = (TextView) findViewById(R.id.edt_title);
        contentView = (TextView) findViewById(R.id.edt_content);
        participantsView = (TextView) findViewById(R.id.send_publish_number);
        phoneView = (TextView) findViewById(R.id.send_publish_phone);
        subjectView = (TextView) findViewById(R.id.choose_subject_tv);
        planTimeView = (TextView) findViewById(R.id.send_publish_plantime);
        publishTimeView = (TextView) findViewById(R.id.send_publish_time);
        submitButton = (Button) findViewById(R.id.send_publish_btn);
        typeView = (TextView) findViewById(R.id.send_publish_type);

    }

    @Override
    protected void bindListeners()
    {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        initTitleBar();
        setTitleText("发送预约");
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        // A missing "info" extra leaves this null, and the next line would then throw.
        planInfo = (JsonPlanInfo) getIntent().getSerializableExtra("info");
        // An empty title or content keeps whatever the layout shows by default.
        if (!"".equals(planInfo.getTITLE()))
        {
            titleView.setText(planInfo.getTITLE());
        }
        if (!"".equals(planInfo.getCONTENT()))
        {
            contentView.setText(planInfo.getCONTENT());
        }

        participantsView.setText(planInfo.getPI_NUM());
        publishTimeView.setText(planInfo.getTASKTIME());
        planTimeView.setText(planInfo.getTIMES());
        // An empty phone number is replaced by a "no contact info" label.
        if (!"".equals(planInfo.getTEL()))
        {
            phoneView.setText(planInfo.getTEL());
        } else
        {
            phoneView.setText("暂无联系方式");
        }
        // Only KM values "2" and "3" map to subject two and three; any other value leaves the
        // subject view as the layout had it.
        if ("2".equals(planInfo.getKM()))
            subjectView.setText("科目二");
        if ("3".equals(planInfo.getKM()))
            subjectView.setText("科目三");

        typeView.setText(planInfo.getJSADDRESS());
        // Status "1" or "2" makes the button cancel the booking. Status "0" means the coach
        // refused, so the button is disabled. Any other status keeps the layout's label, but the
        // button still runs the cancel task.
        if ("1".equals(planInfo.getSTATUS()) || "2".equals(planInfo.getSTATUS()))
            submitButton.setText("取消预约");
        if ("0".equals(planInfo.getSTATUS()))
        {
            submitButton.setText("教练已拒绝");
            submitButton.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.send_publish_btn:
                // Shown before the task starts; onPostExecute dismisses it first, before any
                // result handling.
                showProgress("正在取消預約");
                new CancelAppointmentTask().execute();
                break;

            default:
                break;
        }
    }



    /**
     * 取消预约
     */
    private class CancelAppointmentTask extends BaseAsyncTask<Void, Void, SoapObject>
    {

        @Override
        protected SoapObject doInBackground(Void... params) throws Exception
        {
            // The plan ID string is parsed as an int, so a non-numeric ID throws in the background
            // thread.
            return WebServiceApi.deleteRecord("deleteReserveInfo", (Integer.parseInt(planInfo.getID())));
        }

        @Override
        protected void onPostExecute(SoapObject result)
        {
            dismissProgress();
            try
            {
                String res = result.getProperty("return") == null ? "" : result.getProperty("return").toString();
                JSONObject json = NBSJSONObjectInstrumentation.init(res);

                String code = json.getString("code");
                // Code "1" shows the server's body but keeps the screen open.
                if ("1".equals(code))
                {
                    MessageDialog.create(TraineeSendNewAppointmentActivity.this, json.getString("body"), true).show();
                } else if ("0".equals(code))
                {
                    // Code "0" with a body counts as success: it shows a confirmation, returns
                    // result 10 and closes with the slide animation.
                    if (json.getString("body") == null)
                    {
                        MessageDialog.create(TraineeSendNewAppointmentActivity.this, "数据错误，请稍后重试!", true).show();
                    } else
                    {
                        MessageDialog.create(TraineeSendNewAppointmentActivity.this, "取消预约成功", true).show();
                        setResult(10);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            } catch (Exception e)
            {
                // A null result or unparseable reply shows an error and leaves the activity open.
                MessageDialog.create(TraineeSendNewAppointmentActivity.this, "数据错误，请稍后重试!", true).show();
            }

        }

    }

}
