/*
 * Posts the params string as the form body field "params" to WebServiceApi.loginPageUrl, but only
 * when NetworkUtils reports a network. Without one, it passes a fixed error text straight to the
 * caller's ResponseCallback. With one, the reply goes to RequestCallback, which turns the xUtils
 * result into a ResponseCallback call.
 */
package com.bratera.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratera.api.WebServiceApi;
import com.bratera.network.NetworkUtils;

public class HttpRequestHelper<T> {


    // 封装的扫码登陆接口请求
    public void loadData(Context mContext, String params, com.google.gson.reflect.TypeToken<T> cls, final ResponseCallback mCallback) {
        // 判断网络是否链接
        boolean bool = NetworkUtils.isNetworkAvailable(mContext);
        if (bool == true) {
            // 有网络
            RequestParams mRequestParams = new RequestParams();
            mRequestParams.addBodyParameter("params", params);

            HttpUtils mHttpUitils = new HttpUtils();
            // 设置连接超时时间
            mHttpUitils.configCurrentHttpCacheExpiry(5000L);
            String url = WebServiceApi.loginPageUrl;
            mHttpUitils.send(HttpRequest.HttpMethod.POST, url, mRequestParams, new RequestCallback(this, mCallback));
        } else {
            // 没有网络
            if (mCallback != null) {
                mCallback.onError("加载失败，请联网后重试！");
            }
        }
    }
}
