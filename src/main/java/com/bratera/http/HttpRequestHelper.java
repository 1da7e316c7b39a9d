package com.bratera.http;

import android.content.Context;

import com.d.a.c.b.c_2;
import com.d.a.c.d;
import com.bratera.api.WebServiceApi;
import com.bratera.network.NetworkUtils;

public class HttpRequestHelper<T> {


    // 封装的扫码登陆接口请求
    public void loadData(Context mContext, String params, com.b.a.c.a_2<T> cls, final ResponseCallback mCallback) {
        // 判断网络是否链接
        boolean bool = NetworkUtils.isConnected(mContext);
        // With no connection no request is sent. onError is called at once, and only if a callback
        // was given.
        if (bool == true) {
            // 有网络
            d mRequestParams = new d();
            // The caller's string is posted unchanged under the single key "params".
            mRequestParams.a("params", params);

            com.d.a.a_2 mHttpUitils = new com.d.a.a_2();
            // 设置连接超时时间
            mHttpUitils.a(5000L);
            String url = WebServiceApi.loginPageUrl;
            // The reply goes through RequestCallback, which passes on no response data.
            mHttpUitils.a(c_2.a_2.POST, url, mRequestParams, new RequestCallback(this, mCallback));
        } else {
            // 没有网络
            if (mCallback != null) {
                mCallback.onError("加载失败，请联网后重试！");
            }
        }
    }
}
