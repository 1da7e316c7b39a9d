/*
 * Shows a two-column area picker backed by DatabaseHelper. The left list holds the top-level
 * provinces and the right list holds the cities of one province, and each list starts with a "全部"
 * placeholder added before the database rows. ProvinceItemClickListener and CityItemClickListener
 * change this fragment's package-private fields directly: a province tap reloads the cities, and a
 * city tap reports the codes and the city name to the OnAreaSelectedListener. Both AreaAdapter
 * instances share one selectedName, which decides which rows are highlighted.
 */
package com.bratera.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.AreaBean;
import com.bratera.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaChooseFragment extends BaseFragment {
	private ListView provinceListView;
	private ListView cityListView;
	AreaAdapter provinceAdapter;
	AreaAdapter cityAdapter;
	private OnAreaSelectedListener listener;
	DatabaseHelper areaDao;
	private List<AreaBean> provinces = new ArrayList<AreaBean>();
	List<AreaBean> cities = new ArrayList<AreaBean>();
	int cityIndex = 0;
	int provinceIndex = 0;
	/**
	 * Name of the last entry picked in either list; both adapters compare every row against it.
	 */
	private String selectedName = "";
	String cityCode = "";
	String provinceCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.frg_choose_area_layout, container,
				false);

		areaDao = new DatabaseHelper(getActivity());
		// Condition string for queryAreas that selects areas whose parent_code is
		// AreaBean.AREA_PARENT.
		StringBuffer reasonSB = new StringBuffer(" parent_code = "
				+ AreaBean.AREA_PARENT);
		// 加得全部
		addAllProvince();
		List<AreaBean> provinceList = areaDao
				.queryAreas(reasonSB.toString());
		provinces.addAll(provinceList);

		// provinces already holds the placeholder here, so a size above 1 means the query returned
		// a province. Index 1 is the first database row, and its cities fill the starting right
		// list.
		if (provinces != null && provinces.size() > 1) {
			StringBuffer reasonSBc = new StringBuffer(" parent_code = "
					+ provinces.get(1).getCode());

			// 加得全部
			addAllCity();
			List<AreaBean> CityList = areaDao.queryAreas(reasonSBc
					.toString());
			cities.addAll(CityList);
			if (cities != null && cities.size() > 1) {
				provinceCode = cities.get(0).getCode();
			}
		}
		provinceIndex = 0;

		provinceListView = (ListView) contentView
				.findViewById(R.id.provinceListView);
		provinceAdapter = new AreaAdapter(getActivity());
		provinceAdapter.setItems(provinces);
		// Index 0 is the placeholder, so "全部" becomes selectedName, and the city list's "全部" row
		// is lit as well.
		provinceAdapter.setProvinceSelected(provinceIndex);
		provinceListView.setAdapter(provinceAdapter);
		cityListView = (ListView) contentView.findViewById(R.id.cityListView);
		cityAdapter = new AreaAdapter(getActivity());
		cityAdapter.setItems(cities);
		cityListView.setAdapter(cityAdapter);

		// The listeners receive the fragment itself and change its indexes, codes, cities list and
		// adapters.
		provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		return contentView;
	}
	public void addAllProvince(){
		AreaBean areaBean = new AreaBean("", "全部", "1", "", "");
		provinces.add(areaBean);
	}
	public void addAllCity(){
		AreaBean areaBean = new AreaBean("", "全部", "1", "", "");
		cities.add(areaBean);
	}
	public interface OnAreaSelectedListener {
		public void onAreaSelected(String province, String city, String area);
	}

	public OnAreaSelectedListener getListener() {
		return listener;
	}

	public void setListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Inner adapter that keeps its own copy of the list; its select methods write the fragment's
	 * provinceIndex, cityIndex and selectedName.
	 */
	class AreaAdapter extends BaseAdapter {
		private Context context;
		private List<AreaBean> items = new ArrayList<AreaBean>();

		private AreaAdapter(Context context) {
			this.context = context;
		}

		/**
		 * The copy is replaced only when the new list is non-empty and has an item not already
		 * held, as containsAll judges it; otherwise the old items stay. The list redraws either
		 * way.
		 */
		public void setItems(List<AreaBean> items) {
			if (!this.items.containsAll(items) && items != null
					&& items.size() > 0) {
				this.items.clear();
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public AreaBean getItemAt(int index) {
			return items.get(index);
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * An index at or past the end is ignored; otherwise provinceIndex and selectedName follow
		 * the item, and the list redraws with that row highlighted.
		 */
		public void setProvinceSelected(int index) {

			if (items == null || index >= items.size()) {
				return;
			}
			provinceIndex = index;
			AreaBean area = items.get(index);
			selectedName = area.getName();
			notifyDataSetChanged();
		}

		/**
		 * Same steps as setProvinceSelected, but it records cityIndex.
		 */
		public void setCitySelected(int index) {
			if (items == null || index >= items.size()) {
				return;
			}
			cityIndex = index;
			AreaBean area = items.get(index);
			selectedName = area.getName();
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				// The row layout's root is cast straight to TextView, so it must be one.
				tv = (TextView) inflater.inflate(
						R.layout.activity_choose_area_item, parent, false);
			} else {
				tv = (TextView) convertView;
			}
			tv.setTag(position);
			String value = "";
			if (items != null && position < items.size()) {
				value = items.get(position).getName();
			}
			tv.setText(value);

			// Highlighting goes by name, not position: every row whose name equals selectedName
			// gets choose_item_selected.
			if (selectedName != null && selectedName.equals(value)) {
				tv.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.choose_item_selected));
			} else {
				tv.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.choose_eara_item_selector));
			}
			// Padding is set after the background because setting a background drawable can
			// replace the view's padding.
			tv.setPadding(20, 0, 0, 0);
			return tv;
		}
	}
}
