/*
 * First step of the password-recovery flow: a tap on the next button sends the text of pwdEdit and
 * type to the queryByUserName web call through CheckPhoneTask. On code "0" the returned number is
 * kept unmasked in the static savedPhone. It is then masked and passed, with the entered text, to
 * ForgetPwdActivity.onPhoneVerified. On code "1" the server's body is shown in a dialog whose
 * button closes the activity. The host must be a ForgetPwdActivity, and ForgetPwdSecondFragment
 * later reads savedPhone when it requests a code.
 */
package com.bratera.ui;

import android.app.Activity;
import android.os.Bundle;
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

public class ForgetPwdFirstFragment extends BaseFragment implements View.OnClickListener {
    public static String fragmentTag = "ForgetPwdFirstFragment";
    private Button nextButton;
    private EditText pwdEdit;
    private ForgetPwdActivity activity;
    /**
     * Holds the value given to newInstance; it is read back from the arguments in onCreateView and
     * sent as the third query parameter.
     */
    private String type = "";
    /**
     * This field is static, so it outlives this instance; ForgetPwdSecondFragment.SendCodeTask
     * sends it, and it stays "" until a lookup has returned code "0".
     */
    public static String savedPhone = "";

    /**
     * Puts type into the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static ForgetPwdFirstFragment newInstance(String type) {
        ForgetPwdFirstFragment fragment = new ForgetPwdFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ForgetPwdActivity makes this cast throw ClassCastException.
        this.activity = (ForgetPwdActivity) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("type", type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putString("type", type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_forgetpsw_first, container, false);
        // Falls back to "0" only when there are no arguments at all; arguments without a "type"
        // key yield null.
        type = getArguments() == null ? "0" : getArguments().getString("type");
        nextButton = (Button) view.findViewById(R.id.forget_next);
        pwdEdit = (EditText) view.findViewById(R.id.forget_pwd_et);
        nextButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.forget_next:
                // An empty field stops here with a dialog and sends no request; whitespace-only
                // input still goes through.
                if ("".equals(pwdEdit.getText().toString())) {
                    new ConfirmDialog(getActivity(), "请填写完整信息", null).show();
                    return;
                }
                // The progress shown here is dismissed in CheckPhoneTask.onPostExecute.
                if (activity != null) activity.showProgress("正在确认信息…");
                new CheckPhoneTask().execute();
                break;
        }
    }

    /**
     * Sends the lookup in doInBackground and handles, in onPostExecute, the JSON string in the
     * SOAP "return" property, which must contain "code" and "body".
     */
    class CheckPhoneTask extends BaseAsyncTask<Void, Void, SoapObject> {
        // outer fragment, used by the result click listener
        final ForgetPwdFirstFragment fragment = ForgetPwdFirstFragment.this;

        @Override
        protected SoapObject doInBackground(Void... params) throws Exception {
            // The field is read when the task runs, so the name sent is whatever the field holds
            // at that moment.
            return WebServiceApi.queryByUserName("findUserTelIsExist", pwdEdit.getText().toString(), type);

        }

        @Override
        protected void onPostExecute(SoapObject response) {
            // Progress is dismissed before any parsing, so it disappears on every path, including
            // errors.
            if (ForgetPwdFirstFragment.this.activity != null) {
                ForgetPwdFirstFragment.this.activity.dismissProgress();
            }
            try {
                // A null response, or one with no properties, shows the generic error dialog
                // instead.
                if (null != response && response.getPropertyCount() != 0) {
                    new Gson();
                    // A null "return" becomes "". A parse failure or a missing "code" key throws,
                    // and the catch below shows the error dialog.
                    JSONObject resultObject = NBSJSONObjectInstrumentation.init(null == response.getProperty("return") ? ""
                            : response.getProperty("return").toString());
                    String code = resultObject.getString("code");
                    // Any code other than "1" or "0" falls through, with no dialog and no
                    // navigation.
                    if ("1".equals(code)) {
                        new ConfirmDialog(getActivity(), resultObject.getString("body"),
                                new FirstResultClickListener(this)).show();
                    } else if ("0".equals(code)) {
                        String phoneString = (null == resultObject.getString("body")) ? ""
                                : resultObject.getString("body").toString();

                        // Stored before masking, so the second step sends the full number.
                        savedPhone = phoneString;
                        StringBuffer stringBuffer = new StringBuffer();
                        // Masking keeps the first three and last three characters: "12345678901"
                        // (11 chars) becomes "123" + 5 stars + "901". A 6-character body gets no
                        // stars, and bodies of 3 to 5 characters are shown as they are. A body
                        // shorter than 3 makes substring throw, which ends in the catch's error
                        // dialog.
                        String s1 = phoneString.substring(0, 3);
                        String s2 = phoneString.substring(phoneString.length() - 3, phoneString.length());
                        if (phoneString.length() > 5) {
                            int s3 = phoneString.length() - 6;

                            char[] cc = new char[s3];
                            for (int i = 0; i < cc.length; i++) {
                                cc[i] = '*';
                            }
                            String s = String.valueOf(cc);
                            stringBuffer.append(s1).append(s).append(s2);
                        } else {
                            stringBuffer.append(phoneString);
                        }
                        // Only a ForgetPwdActivity host is told; the first argument is the masked
                        // number, the second is the field text again.
                        if (getActivity() instanceof ForgetPwdActivity) {
                            ((ForgetPwdActivity) getActivity()).onPhoneVerified(stringBuffer.toString(),pwdEdit.getText().toString());
                        }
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
