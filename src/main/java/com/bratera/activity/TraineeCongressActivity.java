/*
 * Submits a suggestion with a title and content to a SOAP service, aimed at a coach, a driving
 * school or no target, depending on the "CongressType" extra ("1", "2" or anything else). initData
 * loads coach or school names and ids from SharedPrefs. Clicking the choose view opens a
 * single-choice dialog whose listener gets the activity and the shown items. Submit checks the
 * form, shows a progress dialog and runs SubmitTask. SubmitTask sends category "2", "1" or "3"
 * with teacherId, schoolId or an empty id. When the reply code is "0", the result dialog is given
 * TraineeCongressCloseClickListener.
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;

public class TraineeCongressActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText titleInput;
    private EditText contentInput;
    private Button submitButton;
    /**
     * These three fields are package-private, so other classes in this package can reach them;
     * teacherId is sent as the target for type "1" and is only read within this class.
     */
    TextView teacherView;
    String teacherId = "";
    String selectedName = "";
    private String primaryTeacherName = "";
    private String secondaryTeacherName = "";
    private String primaryTeacherId = "";
    private String secondaryTeacherId = "";
    private String schoolName = "";
    private String schoolId = "";
    /**
     * Parallel with teacherIds: index 0 is the primary coach and index 1 the secondary, so a
     * chosen index maps a name to its id.
     */
    private List<String> teacherNames = new ArrayList<String>();
    List<String> teacherIds = new ArrayList<String>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {

        setContentView(R.layout.activity_trainee_congress_layout);
    }

    @Override
    protected void initViews() {
        titleInput = (EditText) findViewById(R.id.inputTitleEt);

        contentInput = (EditText) findViewById(R.id.input_congress_et);
        teacherView = (TextView) findViewById(R.id.chooseTeacherTv);
        submitButton = (Button) findViewById(R.id.submit_trainee_congress_bt);

    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
        teacherView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();

        setTitleText(getIntent().getStringExtra("titleName"));
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);

        // Both lists are filled in the same order; names or ids missing from prefs are stored as
        // empty strings.
        if ("1".equals(getIntent().getStringExtra("CongressType"))) {
            teacherView.setHint("请选择你的教练");
            primaryTeacherName = sharedPrefs.getString("lljlmc", "");
            primaryTeacherId = sharedPrefs.getString("lljlbh", "");
            secondaryTeacherName = sharedPrefs.getString("sjjlmc", "");
            secondaryTeacherId = sharedPrefs.getString("sjjlbh", "");
            teacherNames.add(this.primaryTeacherName);
            teacherNames.add(this.secondaryTeacherName);

            teacherIds.add(this.primaryTeacherId);
            teacherIds.add(this.secondaryTeacherId);
        } else if ("2".equals(getIntent().getStringExtra("CongressType"))) {
            teacherView.setHint("请选择你的驾校");
            schoolName = sharedPrefs.getString("schoolName", "");
            schoolId = sharedPrefs.getString("schoolId", "");

        } else {
            // Any other type hides the chooser; the submit check skips the selection only for type
            // "3".
            teacherView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_trainee_congress_bt:

                // Both fields must be non-empty; text made only of spaces counts as filled.
                if ("".equals(titleInput.getText().toString())
                        || "".equals(contentInput.getText().toString())) {
                    MessageDialog.create(this, "请填写信息完整", true).show();
                } else {
                    if ("3".equals(getIntent().getStringExtra("CongressType"))) {
                        submitSuggestion();
                    } else {
                        // The text shown in teacherView counts as the selection, so an empty
                        // chooser blocks submission.
                        if ("".equals(teacherView.getText().toString())) {
                            MessageDialog.create(this, "请填写信息完整", true).show();
                        } else {
                            submitSuggestion();
                        }
                    }
                }

                break;
            case R.id.chooseTeacherTv:
                // Any type other than "1" opens the school dialog.
                if ("1".equals(getIntent().getStringExtra("CongressType"))) {
                    showTeacherDialog();
                } else {
                    showSchoolDialog(schoolName);
                }
                break;

            default:
                break;
        }
    }

    private void submitSuggestion() {
        // The progress dialog is dismissed at the start of onPostExecute.
        if (getProgressDialog() != null) {
            getProgressDialog().show("正在提交数据, 请稍后");
        }
        new SubmitTask().execute();
    }

    /**
     * 选择教练的对话框
     */
    private void showTeacherDialog() {
        // For type "1" the list always has two entries after initData, so the real test is whether
        // both stored names are empty.
        if (teacherNames.size() == 0
                || ("".equals(primaryTeacherName) && "".equals(secondaryTeacherName))) {
            new ConfirmDialog(this, "您暂无教练", null).show();
        } else {
            // The same array goes to the listener so it can map the checked index back to a name.
            final String[] items = teacherNames.toArray(new String[teacherNames
                    .size()]);
            new AlertDialog.Builder(this).setTitle("请选择教练")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setSingleChoiceItems(items, -1,
                            new TraineeCongressClassifyDialogListener(this, items))
                    .setNegativeButton("取消", null).show();
        }
    }

    /**
     * 选择驾校的对话框
     */
    private void showSchoolDialog(String schoolname) {
        if ("".equals(schoolname)) {
            new ConfirmDialog(this, "您暂无驾校", null).show();
        } else {
            // Only the one stored school is offered.
            String[] items = {schoolname};
            new AlertDialog.Builder(this).setTitle("请选择驾校")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setSingleChoiceItems(items, -1,
                            new TraineeCongressTextDialogListener(this, items))
                    .setNegativeButton("取消", null).show();
        }
    }

    class SubmitTask extends BaseAsyncTask<Void, Void, SoapObject> {
        final TraineeCongressActivity activity = TraineeCongressActivity.this;

        @Override
        protected SoapObject doInBackground(Void... args) throws Exception {
            SoapObject response = null;

            // Sixth argument is the target kind ("2" coach, "1" school, "3" none) and the seventh
            // its id; title, content, phone, identity number and student name are sent in all
            // three cases.
            if ("1".equals(getIntent().getStringExtra("CongressType"))) {
                response = WebServiceApi.sendMessage("uploadSuggestInfo",
                        titleInput.getText().toString(), contentInput.getText()
                                .toString(), "1",
                        sharedPrefs.getString("telephone", ""), "2", teacherId,
                        sharedPrefs.getString("identifyNum", ""),
                        sharedPrefs.getString("stuName", ""));
            } else if ("2".equals(getIntent().getStringExtra("CongressType"))) {
                response = WebServiceApi.sendMessage("uploadSuggestInfo",
                        titleInput.getText().toString(), contentInput.getText()
                                .toString(), "1",
                        sharedPrefs.getString("telephone", ""), "1", schoolId,
                        sharedPrefs.getString("identifyNum", ""),
                        sharedPrefs.getString("stuName", ""));
            } else {
                response = WebServiceApi.sendMessage("uploadSuggestInfo",
                        titleInput.getText().toString(), contentInput.getText()
                                .toString(), "1",
                        sharedPrefs.getString("telephone", ""), "3", "",
                        sharedPrefs.getString("identifyNum", ""),
                        sharedPrefs.getString("stuName", ""));
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
            // A null response or a zero from getPropertyCount() ends with the generic error, before any parsing.
            if (response == null || response.getPropertyCount() == 0) {
                MessageDialog.create(TraineeCongressActivity.this, "数据错误，请稍后重试",
                        true).show();
                return;
            }
            Gson gson = new Gson();
            try {
                String string = response.getProperty("return") == null ? "" : response.getProperty("return").toString();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);
                String code = jsonObject.getString("code");
                // Code "1" shows the server message with no action; code "0" shows it with the
                // close listener; any other code shows nothing.
                if ("1".equals(code)) {
                    if (jsonObject.getString("body") == null) {
                        new ConfirmDialog(TraineeCongressActivity.this, "数据错误，请稍后重试", null).show();
                    } else {
                        new ConfirmDialog(TraineeCongressActivity.this, jsonObject.getString("body"), null).show();
                    }

                } else if ("0".equals(code)) {
                    if (jsonObject.getString("body") == null) {
                        new ConfirmDialog(TraineeCongressActivity.this, "数据错误，请稍后重试", null).show();
                    } else {
                        new ConfirmDialog(TraineeCongressActivity.this, jsonObject.getString("body"), new TraineeCongressCloseClickListener(this)).show();
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including a missing "return" property that leaves an empty
                // string, ends in the generic error dialog.
                new ConfirmDialog(TraineeCongressActivity.this, "数据错误，请稍后重试", null).show();

                e.printStackTrace();
            }
        }
    }

}
