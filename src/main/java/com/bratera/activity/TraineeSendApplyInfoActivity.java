/*
 * Shows a month calendar for picking a day and routes that pick into applying for a slot. The prev
 * and next buttons move the calendar by monthOffset, counted from the current month. Tapping a day
 * stores it in selectedDate, marks it on the card and opens the fee or no-fee dialog.
 * SubmitApplyTask uploads topicInfo with the saved user name and the intent's "type" extra, then
 * reads the JSON reply and closes the screen. ApplyInfoHandler shows a send confirmation built
 * from topicInfo. initViews must run before bindListeners, which uses the views it finds.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.SharedPrefs;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.ConfirmDialog2;
import com.bratera.widget.DialogHelper;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.calendarcard.CalendarCard;
import com.bratera.widget.calendarcard.CalendarCell;
import com.bratera.widget.calendarcard.CellItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeSendApplyInfoActivity extends BaseActivity
        implements View.OnClickListener, CellItemClickListener {
    private CalendarCard calendarCard;
    private ImageView preButton;
    private ImageView nextButton;
    /**
     * Holds the last tapped day as yyyy-MM-dd and stays empty until a cell is tapped.
     */
    String selectedDate = "";
    /**
     * Counts months from today, not from the month on screen; negative values go back in time.
     */
    private int monthOffset = 0;
    /**
     * Read both as the upload payload and as the confirmation text; it starts empty.
     */
    String topicInfo = "";
    ApplyInfoHandler messageHandler = new ApplyInfoHandler();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_send_apply_info_layout);
    }

    @Override
    protected void initViews() {
        calendarCard = (CalendarCard) findViewById(R.id.show_carlendarcard_apply);
        preButton = (ImageView) findViewById(R.id.btn_show_calendar_card_pre);
        nextButton = (ImageView) findViewById(R.id.btn_show_calendar_card_next);
    }

    @Override
    protected void bindListeners() {
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        calendarCard.setOnCellItemClick(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("编辑");
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        // A fresh Calendar on each click applies the whole offset to the current date. For
        // example, two prev clicks give -2, which shows the month two before now.
        Calendar date = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.btn_show_calendar_card_pre:
                monthOffset--;
                date.add(Calendar.MONTH, monthOffset);
                calendarCard.setDateDisplay(date);
                calendarCard.refresh();
                break;
            case R.id.btn_show_calendar_card_next:
                monthOffset++;
                date.add(Calendar.MONTH, monthOffset);
                calendarCard.setDateDisplay(date);
                calendarCard.refresh();
                break;
            default:
                break;
        }
    }

    private void refreshCalendarCard() {
        calendarCard.setSelectedDate(selectedDate);
    }

    @Override
    public void onCellItemClick(View v, CalendarCell cell) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        // The cell's date is formatted with the device locale; the %s format passes the string
        // through unchanged.
        selectedDate = String.format("%s", sdf.format(cell.getDate().getTime()));
        refreshCalendarCard();
        showConfirmDialog();
    }

    private void showConfirmDialog() {

        // Both callbacks get this activity, so either choice can act on its state.
        DialogHelper.showApplyFeeDialog(getSupportFragmentManager(), new SendApplyFeeCallback(this), new SendApplyNoFeeCallback(this));

    }

    /**
     * 发布预约
     */
    class SubmitApplyTask extends BaseAsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... params)
                throws Exception {
            // The user name comes from shared preferences and falls back to an empty string when
            // it was never saved.
            return WebServiceApi.publishPost("uploadTopicInfo", sharedPrefs.getString("userName", ""),
                    topicInfo, "", new Long(18L), "",
                    getIntent().getStringExtra("type"), null, "0");
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            // The progress dialog is dismissed before the reply is parsed, so it closes whatever
            // the outcome.
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
            try {
                new Gson();
                // A missing "return" property becomes an empty string rather than null; a null
                // result throws here and ends up in the catch.
                String res = result.getProperty("return") == null ? "" : result.getProperty("return").toString();

                JSONObject json = NBSJSONObjectInstrumentation.init(res);
                String code = json.getString("code");
                // Code "1" shows the error text, returns result 1 and closes with the slide-out
                // animation.
                if ("1".equals(code)) {
                    if (json.getString("body") == null) {
                        MessageDialog.create(TraineeSendApplyInfoActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        MessageDialog.create(TraineeSendApplyInfoActivity.this, "数据错误，请稍后重试", true).show();
                    }
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                } else if ("0".equals(code)) {
                    if (json.getString("body") == null) {
                        MessageDialog.create(TraineeSendApplyInfoActivity.this, "数据错误，请稍后重试", true).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        MessageDialog.create(TraineeSendApplyInfoActivity.this, json.getString("body"), true).show();
                        setResult(RESULT_CANCELED);
                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a null result or bad JSON, is handled like code "1": it
                // shows an error, returns result 1 and closes.
                e.printStackTrace();
                MessageDialog.create(TraineeSendApplyInfoActivity.this, "数据错误，请稍后重试", true).show();
                setResult(1);
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }

        }

    }

    class ApplyInfoHandler extends Handler {
        /**
         * The handler keeps a reference to the enclosing activity.
         */
        final TraineeSendApplyInfoActivity activity = TraineeSendApplyInfoActivity.this;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 0 is handled; other message ids are ignored.
                case 0:
                    // Both button listeners get the handler, and the message text is topicInfo
                    // followed by a prompt to confirm sending.
                    ConfirmDialog2 dialog = new ConfirmDialog2(TraineeSendApplyInfoActivity.this,
                            topicInfo + " \n确认发送？",
                            "确定", "取消",
                            new SendApplyUploadClickListener(this), new SendApplyNoopClickListener(this));
                    dialog.show();
                    break;
            }
        }

    }
}
