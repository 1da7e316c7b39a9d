/*
 * Collects a trainee's enrollment form, gets an SMS verification code for it, and submits the form
 * to a SOAP web service. The views found in initViews must exist before bindListeners and initData
 * use them. initData registers an SMS broadcast receiver, which writes incoming codes into the
 * code field through setVerifyCode, and onDestroy unregisters it. onClick checks the required
 * fields in a fixed order, shows a progress indicator and starts one of two background tasks. Each
 * task dismisses the progress indicator and shows the server's JSON "body" text in a dialog.
 */
package com.bratera.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.g.BaseAsyncTask;
import com.bratera.ui.CarTypePicker;
import com.bratera.ui.IdTypePicker;
import com.bratera.q.SmsCodeListener;
import com.bratera.q.SmsReceiver;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 学员报名界面
 */
public class TraineeAssignActivity extends BaseActivity implements View.OnClickListener, SmsCodeListener {

    /**
     * Tapping this view runs the full form validation in onClick and, if every check passes,
     * starts SubmitSignTask.
     */
    private TextView submitEvaView;
    /**
     * Label first shown in the car type field, matching the default carTypeCode "A1".
     */
    String defaultCarType = "A1-大型客车";

    TextView carTypeView;
    private EditText nameEdit;
    private EditText phoneEdit;
    TextView idTypeView;
    private EditText idNumberEdit;
    private EditText fixPhoneEdit;
    private EditText addressEdit;
    private EditText verifyCodeEdit;
    private Button verifyButton;
    /**
     * Kept so that onDestroy unregisters the same instance that registerSmsReceiver registered.
     */
    private SmsReceiver smsReceiver;

    /**
     * Value sent as the car type. Its non-empty default lets the car type check in onClick pass
     * without opening the picker.
     */
    String carTypeCode = "A1";
    /**
     * Sent unchanged to submitEnrollment and also shown as the id type label in initData.
     */
    String idType = "身份证";

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_assign_layout);
    }

    @Override
    protected void initViews() {

        // The casts depend on the element types in the layout, and a mismatch throws
        // ClassCastException when the screen is built.
        carTypeView = (TextView) findViewById(R.id.assign_school_cartype_tv);
        nameEdit = (EditText) findViewById(R.id.assign_school_name_tv);
        phoneEdit = (EditText) findViewById(R.id.assign_school_phone_tv);
        idTypeView = (TextView) findViewById(R.id.assign_school_num_type_tv);
        idNumberEdit = (EditText) findViewById(R.id.assign_school_num_tv);
        fixPhoneEdit = (EditText) findViewById(R.id.assign_school_fix_phone_tv);
        addressEdit = (EditText) findViewById(R.id.assign_school_address_tv);
        submitEvaView = (TextView) findViewById(R.id.submit_eva_tv);
        verifyCodeEdit = (EditText) findViewById(R.id.assign_vertity_tv);
        verifyButton = (Button) findViewById(R.id.assign_veryify_bt);
    }

    @Override
    protected void bindListeners() {
        // Only these four views respond to taps, and all of them go to onClick below, which
        // switches on the view id.
        carTypeView.setOnClickListener(this);
        submitEvaView.setOnClickListener(this);
        idTypeView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("报名");
        // Paired with unregisterReceiver in onDestroy, so the receiver listens for the activity's
        // whole lifetime.
        registerSmsReceiver();
        carTypeView.setText(defaultCarType);
        idTypeView.setText(idType);

    }

    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the system's incoming-SMS broadcast. The maximum priority asks for delivery
        // ahead of lower-priority receivers of that ordered broadcast.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);

        SmsReceiver receiver = new SmsReceiver();
        registerReceiver(receiver, intentFilter);
        // The receiver reports extracted codes through this listener, which lands in
        // setVerifyCode.
        receiver.setSmsCodeListener(this);
        smsReceiver = receiver;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the receiver is removed while the activity is still
        // valid.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Reports the tap to the NetworkBench instrumentation, then gives the base class its
        // chance to handle it before the switch.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.assign_school_cartype_tv:
                // The picker's selection is delivered through a callback object built with this
                // activity.
                CarTypePicker.show(getSupportFragmentManager(), new ProvinceSelectedCallback(this));
                break;

            case R.id.assign_school_num_type_tv:
                IdTypePicker.show(getSupportFragmentManager(), new SingleValueSelectedCallback(this));
                break;

            case R.id.submit_eva_tv:
                // Checks run in order and stop at the first failure, so only one dialog appears.
                // For example, with both name and phone empty, only the name message is shown. A
                // field fails only when it is exactly empty, and the address and fixed phone
                // fields are never checked.
                if (carTypeCode.equals("")) {
                    MessageDialog.create(this, "您还未选择车型", true).show();
                } else if (idType.equals("")) {
                    MessageDialog.create(this, "您还未选择身份证类型", true).show();
                } else if ("".equals(idNumberEdit.getText().toString())) {
                    MessageDialog.create(this, "您还未填写身份证号码", true).show();
                } else if ("".equals(nameEdit.getText().toString())) {
                    MessageDialog.create(this, "您还未填写姓名", true).show();
                } else if ("".equals(phoneEdit.getText().toString())) {
                    MessageDialog.create(this, "您还未填写联系方式", true).show();
                } else if ("".equals(verifyCodeEdit.getText().toString())) {
                    MessageDialog.create(this, "您还未发送验证码", true).show();
                } else {
                    // Both tasks call dismissProgress in onPostExecute, which closes this
                    // indicator.
                    showProgress("正在发送报名信息");
                    new SubmitSignTask().execute(new Void[0]);
                }
                break;

            case R.id.assign_veryify_bt:
                // Sending a code needs only the id number and the phone number, the two form
                // values that requestLoginCode receives.
                if ("".equals(idNumberEdit.getText().toString())) {
                    MessageDialog.create(this, "您还未填写身份证号码", true).show();
                } else if ("".equals(phoneEdit.getText().toString())) {
                    MessageDialog.create(this, "您还未填写联系方式", true).show();
                } else {
                    showProgress("正在发送验证码");
                    new SendCodeTask().execute(new Void[0]);
                }
                break;
        }

    }

    @Override
    public void setVerifyCode(String code) {
        // Overwrites whatever the user typed with the code that SmsReceiver extracted.
        verifyCodeEdit.setText(code);
    }

    /**
     * Calls "sendRandCode" off the UI thread. The id number and phone are read from the edit
     * fields when the task runs, and "5" is passed as it stands.
     */
    class SendCodeTask extends BaseAsyncTask<Void, Void, org.ksoap2.serialization.SoapObject> {

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(Void... params) throws Exception {
            org.ksoap2.serialization.SoapObject response = WebServiceApi.requestLoginCode("sendRandCode", idNumberEdit.getText().toString(), phoneEdit.getText().toString(), "5");
            return response;
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
            dismissProgress();
            try {
                // A null response or one with no properties gets the generic retry message. A
                // missing "return" property is replaced by an empty string before parsing.
                if (response != null && response.getPropertyCount() != 0) {
                    new com.google.gson.Gson();

                    JSONObject info = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                    String code = info.getString("code");

                    // Only code "1" produces a dialog showing the server's body, and any other
                    // code shows nothing.
                    if ("1".equals(code)) {
                        MessageDialog.create(TraineeAssignActivity.this, info.getString("body"), true).show();
                    }
                } else {
                    MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                }
            } catch (Exception e) {
                MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends every form value, the "id" and "name" extras of the Intent that started this activity,
     * the literal "2" and the verification code.
     */
    class SubmitSignTask extends BaseAsyncTask<Void, Void, org.ksoap2.serialization.SoapObject> {
        final TraineeAssignActivity activity = TraineeAssignActivity.this;

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(Void... params) throws Exception {
            // The arguments are passed by position, so their order must match submitEnrollment's
            // parameters. The optional address and fixed phone values may be empty strings.
            org.ksoap2.serialization.SoapObject response = WebServiceApi.submitEnrollment("uploadStuSignInfo", nameEdit.getText().toString(),
                    idType,
                    idNumberEdit.getText().toString(),
                    carTypeCode,
                    addressEdit.getText().toString(),
                    phoneEdit.getText().toString(),
                    fixPhoneEdit.getText().toString(),
                    getIntent().getStringExtra("id"),
                    getIntent().getStringExtra("name"),
                    "2",
                    verifyCodeEdit.getText().toString()
            );
            return response;
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
            dismissProgress();
            try {
                new com.google.gson.Gson();
                // Codes "1", "2" and "3" show the body in a MessageDialog, "0" shows it in a
                // ConfirmDialog, and any other code shows nothing. With org.json, getString throws
                // if "body" is absent, and the catch below handles that.
                JSONObject info = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                String code = info.getString("code");

                if ("1".equals(code)) {
                    if (info.getString("body") == null) {
                        MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        MessageDialog.create(TraineeAssignActivity.this, info.getString("body"), true).show();
                    }
                } else if ("2".equals(code)) {
                    if (info.getString("body") == null) {
                        MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        MessageDialog.create(TraineeAssignActivity.this, info.getString("body"), true).show();
                    }
                } else if ("3".equals(code)) {
                    if (info.getString("body") == null) {
                        MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        MessageDialog.create(TraineeAssignActivity.this, info.getString("body"), true).show();
                    }
                } else if ("0".equals(code)) {
                    if (info.getString("body") == null) {
                        MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        // Only code "0" uses a ConfirmDialog, with a BackClickListener built from
                        // this task.
                        new ConfirmDialog(TraineeAssignActivity.this, info.getString("body"), new BackClickListener(this)).show();
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a failed parse or a missing key, gives the same
                // generic retry message, and its stack trace is printed.
                MessageDialog.create(TraineeAssignActivity.this, "数据错误，请稍后重试", true).show();
                e.printStackTrace();
            }
        }
    }
}
