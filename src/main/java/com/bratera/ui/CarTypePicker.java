/*
 * Picks a training vehicle class. A static list of twelve Libbean entries is built once and shared
 * by all instances. onCreateView shows each entry's getName() in a ListView, and
 * TypeItemClickListener receives this fragment to resolve the tapped row. The caller's
 * ProvincePickListener is set through show; its onCodeNameSelected takes a code and a name.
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
import com.bratera.model.Libbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训车型选择: 每项的 typename 是车型代码, name 是显示文字
 */
public class CarTypePicker extends DialogFragment {

	public static final String TAG = "CarTypePicker";

	// 准驾车型
	static List<Libbean> types = new ArrayList<Libbean>();

	static {
		// The order here is the display order, so row i corresponds to types.get(i).
		types.add(new Libbean(0, "A1-大型客车", "A1"));
		types.add(new Libbean(0, "A2-牵引车", "A2"));
		types.add(new Libbean(0, "A3-城市公交车", "A3"));
		types.add(new Libbean(0, "B1-中型客车", "B1"));
		types.add(new Libbean(0, "B2-大型货车", "B2"));
		types.add(new Libbean(0, "C1-小型汽车", "C1"));
		types.add(new Libbean(0, "C2-小型自动挡汽车", "C2"));
		types.add(new Libbean(0, "C3-低速载货汽车", "C3"));
		types.add(new Libbean(0, "C4-三轮汽车", "C4"));
		types.add(new Libbean(0, "D-普通三轮摩托车", "D"));
		types.add(new Libbean(0, "E-普通二轮摩托车", "E"));
		types.add(new Libbean(0, "F-轻便摩托车", "F"));
	}

	/**
	 * Set only by show.
	 */
	ProvincePickListener listener;

	public interface ProvincePickListener {
		void onCodeNameSelected(String code, String name);
	}

	public static void show(FragmentManager fm, ProvincePickListener listener) {
		CarTypePicker picker = new CarTypePicker();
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
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.car_type_title);
		List<String> names = new ArrayList<String>();
		// names follows the order of types, so a row's position indexes the same entry in types.
		for (Libbean type : types) {
			names.add(type.getName());
		}
		ListView listView = (ListView) view.findViewById(R.id.dialog_list_lv);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item, names));
		listView.setOnItemClickListener(new TypeItemClickListener(this));
		return view;
	}
}
