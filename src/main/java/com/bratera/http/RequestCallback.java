package com.bratera.http;

import com.d.a.c.a.d;
import com.d.a.c.e;

class RequestCallback extends d<String> {
    final HttpRequestHelper outer;
    private final ResponseCallback callback;

    RequestCallback(HttpRequestHelper outer, ResponseCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    /**
     * The response body is not read. Success always reports a fixed message with null data.
     */
    @Override
    public void a(e<String> response) {
        if (callback != null) {
            callback.onSuccess("扫描成功", null);
        }
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        // A null or empty error message is replaced with a default text.
        if (msg == null || "".equals(msg)) {
            msg = "扫码登陆失败，请稍候重试！";
        }
        if (callback != null) {
            callback.onError(msg);
        }
    }
}
