/*
 * Second step of the recovery flow: SendCodeTask requests a verification code, and CheckRandTask
 * then checks the code the user typed. setVerifyParams supplies phone, and until it is called both
 * requests send "". It also schedules filling the phone field after a delay. SendCodeTask sends
 * phone together with ForgetPwdFirstFragment.savedPhone. updateCountdown and resetVetifyButton let
 * a caller drive the get-code button label and state during a resend wait. Each task shows
 * progress when started and dismisses it first in onPostExecute.
 */
package com.bratera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.activity.ForgetPwdActivity;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;
import com.bratera.api.WebServiceApi;

import org.json.JSONObject;

public class ForgetPwdSecondFragment extends BaseFragment implements View.OnClickListener {
    public static String fragmentTag = "ForgetPwdSecondFragment";
    /**
     * Package-private so that SetPhoneTextRunnable can write into it.
     */
    EditText phoneEdit;
    private EditText vetifyEdit;
    private Button getVetifyButton, submitButton;
    private ForgetPwdActivity activity;
    /**
     * phone is the third argument of setVerifyParams and is sent in both web calls; phoneText, the
     * second argument, only fills phoneEdit.
     */
    private String phone = "";
    String phoneText = "";
    private String identify = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_forgetpwd_second, container, false);

        phoneEdit = (EditText) view.findViewById(R.id.forget_pwd_phone_et);
        vetifyEdit = (EditText) view.findViewById(R.id.forget_vetify_et);
        getVetifyButton = (Button) view.findViewById(R.id.forget_get_vetify_btn);
        submitButton = (Button) view.findViewById(R.id.forget_submit);

        getVetifyButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ForgetPwdActivity makes this cast throw.
        this.activity = (ForgetPwdActivity) activity;
    }

    /**
     * remainTime is in milliseconds, and integer division truncates. 125000 gives 125 s, which is
     * above 60, so "2分" is shown. 60000 gives exactly 60, so it stays in seconds as "60秒". The
     * button is kept pressed, but its enabled state is not touched. Nothing happens before
     * onCreateView has found the button.
     */
    public void updateCountdown(long remainTime) {
        if (getVetifyButton != null) {
            getVetifyButton.setPressed(true);
            if (remainTime / 1000 > 60) {
                getVetifyButton.setText("等待(" + String.valueOf(remainTime / 1000 / 60) + "分)");
            } else {
                getVetifyButton.setText("等待(" + String.valueOf(remainTime / 1000) + "秒)");
            }
        }
    }

    /**
     * Reverses the pressed and disabled state left by SendCodeTask's code-"0" branch and sets s as
     * the label.
     */
    public void resetVetifyButton(String s) {
        if (getVetifyButton != null) {
            getVetifyButton.setPressed(false);
            getVetifyButton.setEnabled(true);
            getVetifyButton.setText(s);
        }
    }

    /**
     * The stored fields do not follow the parameter names: the second argument goes to phoneText
     * for display, and the third becomes phone for the requests.
     */
    public void setVerifyParams(String identify, String phone,String s) {
        phoneText = phone;
        this.identify = identify;
        this.phone = s;

        // The Handler binds to the calling thread's looper, so that thread needs one. After 500 ms
        // the runnable writes phoneText into phoneEdit, which must already be set by onCreateView.
        new Handler().postDelayed(new SetPhoneTextRunnable(this), 500);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.forget_get_vetify_btn:
                if (activity != null) activity.showProgress("正在获取验证码…");
                // Nothing typed on this screen is checked; the request uses the stored phone and
                // savedPhone.
                new SendCodeTask().execute();
                break;
            case R.id.forget_submit:
                // Only an empty code field is rejected before the check request.
                if ("".equals(vetifyEdit.getText().toString())) {
                    new ConfirmDialog(getActivity(), "请输入验证码", null).show();
                    return;
                }
                if (activity != null) activity.showProgress("正在提交…");
                new CheckRandTask().execute();
                break;
        }
    }

    /**
     * Requests a code. On code "1" the body appears in a dialog whose button closes the activity.
     * On code "0" the activity shows its retry view and the get-code button is locked.
     */
    class SendCodeTask extends BaseAsyncTask<Void, Void, SoapObject> {
        // outer fragment, used by the result click listener
        final ForgetPwdSecondFragment fragment = ForgetPwdSecondFragment.this;

        @Override
        protected SoapObject doInBackground(Void... params) throws Exception {
            // savedPhone is static and is set only by a code-"0" lookup in the first step, so it
            // is "" if no such lookup happened.
            return WebServiceApi.requestLoginCode("sendRandCode", phone, ForgetPwdFirstFragment.savedPhone, "1");
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            if (ForgetPwdSecondFragment.this.activity != null)
                ForgetPwdSecondFragment.this.activity.dismissProgress();
            try {
                if (null != response && response.getPropertyCount() != 0) {
                    new Gson();
                    // A null "return" becomes "", and parse errors or a missing "code" key end in
                    // the catch's error dialog.
                    JSONObject resultObject = NBSJSONObjectInstrumentation.init(null == response.getProperty("return") ? ""
                            : response.getProperty("return").toString());
                    String code = resultObject.getString("code");

                    if ("1".equals(code)) {
                        new ConfirmDialog(getActivity(), resultObject.getString("body"),
                                new SendCodeClickListener(this)).show();
                    } else if ("0".equals(code)) {
                        ForgetPwdSecondFragment.this.activity.showRetryNoData();

                        // The button stays pressed and disabled until resetVetifyButton is called.
                        getVetifyButton.setPressed(true);
                        getVetifyButton.setEnabled(false);
                    }
                } else {
                    MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
            }
        }
    }

    /**
     * Checks the typed code. On code "1" the body appears in a dialog that closes the activity; on
     * code "0" the activity's resetVetifyButton receives phone.
     */
    class CheckRandTask extends BaseAsyncTask<Void, Void, SoapObject> {
        // outer fragment, used by the result click listener
        final ForgetPwdSecondFragment fragment = ForgetPwdSecondFragment.this;

        @Override
        protected SoapObject doInBackground(Void... params) throws Exception {
            // phone comes from setVerifyParams, and the code is read from the field when the task
            // runs.
            return WebServiceApi.verifyRandCode("checkRand", phone, vetifyEdit.getText().toString());

        }

        @Override
        protected void onPostExecute(SoapObject response) {
            // Dismissed before parsing, so no path leaves the progress showing.
            if (ForgetPwdSecondFragment.this.activity != null)
                ForgetPwdSecondFragment.this.activity.dismissProgress();
            try {
                if (null != response && response.getPropertyCount() != 0) {
                    new Gson();
                    // The same rules hold here: a null "return" becomes "", and parse failures end
                    // in the catch's error dialog.
                    JSONObject resultObject = NBSJSONObjectInstrumentation.init(null == response.getProperty("return") ? ""
                            : response.getProperty("return").toString());
                    String code = resultObject.getString("code");

                    if ("1".equals(code)) {
                        new ConfirmDialog(getActivity(), resultObject.getString("body"),
                                new SecondResultClickListener(this)).show();

                    } else if ("0".equals(code)) {
                        ForgetPwdSecondFragment.this.activity.resetVetifyButton(phone);
                    }
                } else {
                    MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
            }
        }
    }
}
