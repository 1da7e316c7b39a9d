/*
 * Last step of the recovery flow: the user types a new password twice, and SavePwdTask sends it
 * with identify and type to the service. identify and type arrive as newInstance arguments and are
 * read in onCreateView. On code "0" the new password is written to SharedPrefs under "passWord",
 * and a dialog whose button closes the activity is shown. On code "1" only the server's body is
 * shown.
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
import com.bratera.network.SharedPrefs;

import org.json.JSONObject;

public class ForgetPwdThirdFragment extends BaseFragment implements View.OnClickListener {
    public static String fragmentTag = "ForgetPwdThirdFragment";
    private EditText newPwdEdit, reNewPwdEdit;
    private Button submitButton;
    private ForgetPwdActivity activity;
    private String identify = "";
    private String type = "";

    /**
     * Both values go into the arguments, which is where onCreateView reads them.
     */
    public static ForgetPwdThirdFragment newInstance(String identify,String type) {
        ForgetPwdThirdFragment fragment = new ForgetPwdThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identify", identify);
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ForgetPwdActivity makes this cast throw.
        this.activity = (ForgetPwdActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_forgetpsw_third, container, false);
        // With no arguments both fields become ""; arguments missing a key yield null for that
        // key.
        identify = getArguments() == null ? "" : getArguments().getString("identify");
        type = getArguments() == null ? "" : getArguments().getString("type");
        newPwdEdit = (EditText) view.findViewById(R.id.forget_new_pwd_et);
        reNewPwdEdit = (EditText) view.findViewById(R.id.forget_re_new_pwd_et);
        submitButton = (Button) view.findViewById(R.id.forget_submit_newPwd_btn);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("identify", identify);
            outState.putString("type", type);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.forget_submit_newPwd_btn:
                // Both fields must be non-empty, and the test is exact, so spaces count as
                // content.
                if ("".equals(newPwdEdit.getText().toString()) || "".equals(reNewPwdEdit.getText().toString())) {
                    new ConfirmDialog(getActivity(), "请填写完信息", null).show();
                    return;
                }
                // The comparison is exact and case-sensitive. On a mismatch only the confirmation
                // field is cleared, so the first entry stays.
                if (newPwdEdit.getText().toString().equals(reNewPwdEdit.getText().toString())) {
                    if (activity != null) activity.showProgress("正在修改密码");
                    new SavePwdTask().execute();
                } else {
                    reNewPwdEdit.setText("");
                    new ConfirmDialog(getActivity(), "密码不一致，请重输", null).show();
                }
                break;
        }
    }

    /**
     * Saves the password. The new value is read from the field both when sending and when storing
     * locally, and each read sees the field at that moment.
     */
    class SavePwdTask extends BaseAsyncTask<Void, Void, SoapObject> {
        // outer fragment, used by the result click listener
        final ForgetPwdThirdFragment fragment = ForgetPwdThirdFragment.this;

        @Override
        protected SoapObject doInBackground(Void... params) throws Exception {
            // identify and type come from the arguments, and the password is read from the field
            // when the task runs.
            return WebServiceApi.registerAccount("savePwd", identify, newPwdEdit.getText().toString(), type);
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            if (ForgetPwdThirdFragment.this.activity != null)
                ForgetPwdThirdFragment.this.activity.dismissProgress();
            JSONObject resultObject;
            try {
                if (null != response && response.getPropertyCount() != 0) {
                    new Gson();
                    // A null "return" is replaced by "" before parsing.
                    resultObject = NBSJSONObjectInstrumentation.init(null == response.getProperty("return") ? "" : response.getProperty("return").toString());

                    String code = resultObject.getString("code");

                    // Code "1" shows the body without a click action, leaving the user on this
                    // screen; any other code does nothing.
                    if ("1".equals(code)) {
                        new ConfirmDialog(getActivity(), resultObject.getString("body"),
                                null).show();
                    } else if ("0".equals(code)) {
                        // Stored before the dialog appears, so the value is saved even if the user
                        // leaves without tapping.
                        SharedPrefs sp = new SharedPrefs(ForgetPwdThirdFragment.this.getActivity(), SharedPrefs.PREFS_NAME);
                        sp.putString("passWord", newPwdEdit.getText().toString());

                        new ConfirmDialog(getActivity(), resultObject.getString("body"),
                                new ThirdResultClickListener(this)).show();
                    }
                } else {
                    MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
                }

            } catch (Exception e) {
                // Exceptions here are only printed; unlike the other two steps, no error dialog
                // follows.
                e.printStackTrace();
            }
        }
    }
}
