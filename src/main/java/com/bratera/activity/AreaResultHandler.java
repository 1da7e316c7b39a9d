/*
 * Handles the area list posted after a city is chosen. It hides the progress dialog, stores the
 * parent code as "dqbh" when exactly one area matched, then opens MainActivity in every case.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratera.model.AreaBean;

import java.util.List;

class AreaResultHandler extends Handler {
	final BaseActivity owner;

	AreaResultHandler(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		owner.dismissProgress();
		@SuppressWarnings("unchecked")
		List<AreaBean> resultList = (List<AreaBean>) message.obj;
		if (message.obj != null) {
			// With zero or several matches, "dqbh" keeps the city code that the city list saved
			// before the query.
			if (resultList.size() == 1) {
				owner.sharedPrefs.putString("dqbh", resultList.get(0).getParent_code());
			}
		}
		Intent intent = new Intent(owner, MainActivity.class);
		owner.startActivity(intent);
	}
}
