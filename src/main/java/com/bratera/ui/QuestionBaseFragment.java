/*
 * Base for question detail pages: it holds lifecycle hooks and two loaders that subclasses
 * trigger. loadNewsInfo shows a loading message and runs NewsInfoLoadTask, which parses the reply
 * into CJsonNewsBean objects and passes them to onNewsLoaded. loadAds runs AdLoadTask, which
 * passes parsed CJsonAd objects to onAdsLoaded. UiHandler turns message 0 into refreshData, and
 * onDestroy clears its queue. Every hook is empty here, so nothing happens unless a subclass
 * overrides it.
 */
package com.bratera.ui;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonAd;
import com.bratera.model.CJsonNewsBean;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问题详情Base
 *
 */
public abstract class QuestionBaseFragment extends LazyFragment {
	/**
	 * It may be null, and onDestroy allows for that.
	 */
	UiHandler uiHandler;
	boolean viewCreated;
	boolean loaded;
	boolean refreshing;
	protected int pageSize = 1;
	
	/**
	 * Reused across loads: NewsInfoLoadTask clears and refills it, and onNewsLoaded receives this
	 * same list object.
	 */
	private List<CJsonNewsBean> cachedBeans = new ArrayList<>();
	
	private DataListener dataListener;
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}
	
	/** 
    * 收到消息 0 时调用
    */
	void refreshData() {};
	
	public void onShown() {};
	
	public void onHidden() {};
	
	public void onReset() {};
	
	public void onRelease() {};

	@Override
	public void onDestroy() {
		// Removing pending callbacks and messages keeps a queued message 0 from calling
		// refreshData after the fragment is destroyed.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	public  void onNewsLoaded(List<CJsonNewsBean> list) {};
	public void onAdsLoaded(ArrayList<CJsonAd> ads) {};

    public void loadAds(String s) {
	    new AdLoadTask().execute(s);
    }

	public interface DataListener {
	}
	
	public class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					refreshData();
					break;
			}
		}
	}
	
	
	/**
	 * 按条目 id 查找资讯数据
	 * @param questionId
	 */
	protected void loadNewsInfo(Integer questionId) {
		showLoading("正在加载中…");
		new NewsInfoLoadTask().execute(questionId);
	}
	
	class NewsInfoLoadTask extends BaseAsyncTask<Integer, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(Integer... params) throws Exception {
			// Looks up by the given item id; the other arguments are fixed.
			return WebServiceApi.queryItemPage("getNewsInfoByItemId", params[0], "1", 10, 1);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// Loading is dismissed before parsing, so it closes on success, on an error code and
			// on an exception alike.
			dismissLoading();
			try {
				// A null result or a missing "code" field throws inside the try block and ends in
				// the error dialog.
				JSONObject obj = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
				String code = obj.getString("code");
				// Code "1" shows body as a message, code "0" carries the array, and other codes do
				// nothing.
				if ("1".equals(code)) {
					final MessageDialog dlg = MessageDialog.create(getActivity(), obj.getString("body"), true);
					dlg.show();
				} else if ("0".equals(code)) {
					JSONArray ary = obj.getJSONArray("body");
					// An empty array neither clears cachedBeans nor calls onNewsLoaded, so the
					// previously loaded list stays.
					if (ary.length() != 0) {
						Gson gson = new Gson();
                        cachedBeans.clear();
						for (int i = 0; i < ary.length(); i++) {
							JSONObject jo = ary.getJSONObject(i);
							CJsonNewsBean asses = gson.fromJson(!(jo instanceof JSONObject) ? jo.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jo), CJsonNewsBean.class);
							cachedBeans.add(asses);
						}

						onNewsLoaded(cachedBeans);
					}
				}
			} catch (Exception e) {
				final MessageDialog dlg = MessageDialog.create(getActivity(), "数据错误, 请稍后再试", true);
				dlg.show();
			}
		}

	}
	
	private class AdLoadTask extends BaseAsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// Queries ads for the location string that was passed to loadAds.
			return WebServiceApi.queryByLocation("getAppAds", "2", params[0]);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				Gson gson = new Gson();
				JSONObject obj = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
				String code = obj.getString("code");
				if ("1".equals(code)) {
					final MessageDialog dlg = MessageDialog.create(getActivity(), obj.getString("body"), true);
					dlg.show();
				} else if("0".equals(code)) {
					JSONArray ary = obj.getJSONArray("body");
					ArrayList<CJsonAd> ads = new ArrayList<CJsonAd>();
					// onAdsLoaded is called only for a non-empty array, and each call gets a fresh
					// list.
					if (ary.length() > 0) {
						for (int i = 0; i < ary.length(); i++) {
							ads.add(gson.fromJson(ary.get(i).toString(), CJsonAd.class));
						}
						onAdsLoaded(ads);
					}
				}
			} catch (Exception e) {
				// Any failure, including a null result, shows a generic error dialog.
				final MessageDialog dlg = MessageDialog.create(getActivity(), "数据错误，请稍后重试", true);
				dlg.show();
			}
		}
	}
}
