/*
 * Picks a district within one city. show stores the city code and the callback. onCreateView loads
 * areas from DatabaseHelper, keeps those whose parent code equals parentCode and lists their
 * names. AreaItemClickListener is given this fragment so it can act on the chosen entry.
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
import com.bratera.database.DatabaseHelper;
import com.bratera.model.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县列表: 列出某个城市下的区县, 点击后由 AreaItemClickListener 保存区县编号并通知回调
 */
public class AreaListFragment extends DialogFragment {

	public static final String TAG = "AreaListFragment";

	// 上级(城市)编号
	private String parentCode = "";
	/**
	 * Notified once the selection is done; set only by show.
	 */
	Callback selectListener;
	/**
	 * Kept parallel to the displayed names: entry i here is row i in the ListView, which lets the
	 * click listener find the tapped area.
	 */
	List<AreaBean> areaList = new ArrayList<AreaBean>();

	public interface Callback {
		void onCitySelectionDone();
	}

	public static void show(FragmentManager fm, String code, Callback callback) {
		AreaListFragment fragment = new AreaListFragment();
		fragment.parentCode = code;
		fragment.selectListener = callback;
		fragment.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.area_list_title);
		// 取出全部地区, 留下上级编号为该城市的区县
		areaList.clear();
		// areaList is cleared first so a recreated view does not append duplicates, and names is
		// built in the same loop so the indexes stay aligned.
		List<String> names = new ArrayList<String>();
		for (AreaBean area : new DatabaseHelper(getActivity()).queryAreas("")) {
			// A null parentCode matches nothing, which gives an empty list.
			if (parentCode != null && parentCode.equals(area.getParent_code())) {
				areaList.add(area);
				names.add(area.getName());
			}
		}
		ListView listView = (ListView) view.findViewById(R.id.dialog_list_lv);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item, names));
		listView.setOnItemClickListener(new AreaItemClickListener(this));
		return view;
	}
}
