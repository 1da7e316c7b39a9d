/*
 * Background thread that calls the isUsePhone web service with the account and token, then posts
 * the result to the given Handler. On success the message carries a JSONObject; on any exception
 * it carries the string "error". Both cases have no what code, so receivers must check the type of
 * msg.obj.
 */
package com.bratera.activity;

import android.os.Handler;
import android.os.Message;

import com.bratera.api.WebServiceApi;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import org.json.JSONObject;

class IsUsePhoneRequestThread extends Thread {
	private final String token;
	private final Handler replyHandler;
	final BaseActivity owner;
	private final String account;

	IsUsePhoneRequestThread(BaseActivity owner,
			String username, String token,
			Handler replyHandler2) {
		this.owner = owner;
		 account= username;
		this.token = token;
		this.replyHandler = replyHandler2;
	}

	@Override
	public void run() {	
		try {
			// 请求 isUsePhone 接口
			SoapObject response = WebServiceApi
					.submitTrainStudent("isUsePhone",
							account, token);

			Object ret = response.getProperty("return");
			// A null return property becomes an empty string before parsing, not null.
			String json = ret == null ? "" : ret.toString();
			JSONObject jsonObject=NBSJSONObjectInstrumentation.init(json);
			// Message.obtain() takes a message from the pool instead of allocating a new one.
			Message msg = Message.obtain();
			msg.obj = jsonObject;
			replyHandler.sendMessage(msg);
		} catch (Exception e) {
			//发送错误
			Message msg = Message.obtain();
			msg.obj = "error";
			replyHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
