/*
 * Handles a tap on a city row. It saves the row's code and name as "dqbh" and "dqmc", shows a
 * progress dialog, queries local areas with that code, and posts the resulting list to the
 * activity's uiHandler.
 */
package com.bratera.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bratera.database.DatabaseHelper;
import com.bratera.model.AreaBean;

import java.util.List;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SearchCityActivity activity;

	CityItemClickListener(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String code;
		String name;
		code = activity.cityAdapter.getCity(position).getCode();
		name = activity.cityAdapter.getCity(position).getName();
		activity.sharedPrefs.putString("dqbh", code);
		activity.sharedPrefs.putString("dqmc", name);
		activity.showProgress("请稍后…");
		DatabaseHelper helper = new DatabaseHelper(activity);
		// The code is wrapped in single quotes to build the where clause, so code 110100 gives "
		// code = '110100'".
		String subsql = " code = '" + code + "'";
		List<AreaBean> resultList = helper.queryAreas(subsql);
		// The query runs on the calling thread; the Message carries only obj, with what left at 0.
		Message message = new Message();
		message.obj = resultList;
		activity.uiHandler.sendMessage(message);
	}
}
