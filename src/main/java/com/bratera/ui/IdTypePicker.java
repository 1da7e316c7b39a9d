/*
 * Picks an ID document type. onCreateView loads R.array.id_types into items and lists them.
 * OptionItemClickListener receives this fragment, which gives it access to items and listener.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 证件类型选择
 */
public class IdTypePicker extends DialogFragment {

	public static final String TAG = "IdTypePicker";

	/**
	 * Empty until onCreateView so it is never null; a row's position in the list is its index in
	 * this array.
	 */
	String[] items = new String[0];
	/**
	 * Set only by show.
	 */
	SingleValuePickListener listener;

	public interface SingleValuePickListener {
		void onValueSelected(String value);
	}

	public static void show(FragmentManager fm, SingleValuePickListener listener) {
		IdTypePicker picker = new IdTypePicker();
		picker.listener = listener;
		picker.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.id_type_title);
		items = getResources().getStringArray(R.array.id_types);
		ListView listView = (ListView) view.findViewById(R.id.dialog_list_lv);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item, items));
		listView.setOnItemClickListener(new OptionItemClickListener(this));
		return view;
	}
}
