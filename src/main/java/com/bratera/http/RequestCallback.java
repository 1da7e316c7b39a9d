/*
 * Adapts xUtils results to a ResponseCallback. Any success reports a fixed message with null data
 * and ignores the response body. A failure forwards the library's message, or a fixed fallback
 * when that is null or empty. A null callback makes both do nothing.
 */
package com.bratera.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RequestCallback extends RequestCallBack<String> {
    final HttpRequestHelper outer;
    private final ResponseCallback callback;

    RequestCallback(HttpRequestHelper outer, ResponseCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        if (callback != null) {
            callback.onSuccess("扫描成功", null);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (msg == null || "".equals(msg)) {
            msg = "扫码登陆失败，请稍候重试！";
        }
        if (callback != null) {
            callback.onError(msg);
        }
    }
}
