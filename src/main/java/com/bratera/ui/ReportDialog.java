/*
 * Lists the reasons from report_reasons and, on a tap, closes the dialog and passes a one-based
 * reason code to the IReportSubmitCallback given to open. The callback is held in a field that
 * only open sets.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 举报原因选择: 原因代码从1开始, 按 report_reasons 的顺序
 */
public class ReportDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = "ReportDialog";

	/**
	 * May be null, in which case a tap only closes the dialog.
	 */
	private IReportSubmitCallback callback;

	public interface IReportSubmitCallback {
		void report(int code);
	}

	public static void open(FragmentManager fm, IReportSubmitCallback callback) {
		ReportDialog dialog = new ReportDialog();
		dialog.callback = callback;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.report_title);
		ListView listView = (ListView) view.findViewById(R.id.dialog_list_lv);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item,
				getResources().getStringArray(R.array.report_reasons)));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before the callback runs, so a callback that opens another
		// dialog does so while this one is already closing.
		dismiss();
		if (callback != null) {
			// The list position is zero-based, so the first reason sends code 1 and the fourth
			// sends code 4.
			callback.report(position + 1);
		}
	}
}
