/*
 * Receives the outcome of a request: a message with typed data, or an error text.
 */
package com.bratera.http;

public interface ResponseCallback<T> {
    // 定义回调方法
    void onSuccess(String message, T data);
    void onError(String errorMsg);
}
