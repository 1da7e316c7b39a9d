/*
 * Supplies a list view with one row per city, each row showing only the city name. The list is
 * held by reference; setCities swaps it and asks the view to redraw, and getItem and getView both
 * read whatever list is current by position.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.entity.City;

import java.util.List;

public class CitySearchAdapter extends BaseAdapter {

	private Context context;
	private List<City> cities;

	public CitySearchAdapter(List<City> cities, Context context) {
		super();
		this.cities = cities;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	public City getCity(int index) {
		return cities.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so the same id can point to a different city after
		// setCities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its text view is cached in a holder stored as the view's tag,
		// so recycled rows skip the findViewById lookup.
		CityViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_search_list_item, null);
			holder = new CityViewHolder();
			holder.areaText = (TextView) convertView.findViewById(R.id.area);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		City city = cities.get(position);
		holder.areaText.setText(city.getName());

		return convertView;
	}

	class CityViewHolder {
		private TextView areaText;
	}

}
