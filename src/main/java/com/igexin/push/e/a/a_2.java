/*
 * Runs one HTTP request on a worker thread for the task in field a. It sends a GET when the task
 * has neither a byte body nor a stream body, otherwise a POST carrying that body. On status 200 it
 * passes the response bytes to the task and then calls com.igexin.a.a.b.d.c() with it. Any
 * failure, including a non-200 status, goes to the task's a(Exception) and is rethrown unchanged.
 * The finally block shuts down the client created for the run whether the request succeeds or
 * fails.
 */
package com.igexin.push.e.a;

import com.igexin.a.a.d.d;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 联网操作 线程
 *
 */
public class a_2 extends d {
    public b_2 a;         // 联网请求使用的任务bean
    public HttpRequestBase b;   // Http Request 基础类
    public HttpClient c;        // HttpClient 请求类


    public a_2(b_2 task) {
        super(0);
        this.a = task;
    }

    /**
     * 线程执行函数
     */
    @Override
    @SuppressWarnings("deprecation")
    public final void a_() {
        // Kept apart from c so the finally block can still shut the client down after f() has
        // cleared c.
        HttpClient created = null;
        try {
            super.a_();

            // On Android a higher value means lower priority, so this runs below the default.
            android.os.Process.setThreadPriority(10);

            if (a != null && a.e_3 != null) {
                c = created = new DefaultHttpClient();

                // get or post
                HttpResponse httpResponse;
                try {
                    // A GET is chosen only when both f_3 and g_3 are null; when both are set, g_3
                    // is sent.
                    if (a.f_3 == null && a.g_3 == null) {
                        HttpGet httpGet = new HttpGet(URI.create(a.e_3));
                        // Stored in b before executing so f() can abort it from another thread.
                        b = httpGet;
                        HttpClient client = c;
                        if (!(client instanceof HttpClient)) {
                            httpResponse = client.execute(httpGet);
                        } else {
                            httpResponse = NBSInstrumentation.execute((HttpClient) client, httpGet);
                        }
                    } else {
                        HttpPost httpPost = new HttpPost(URI.create(a.e_3));
                        b = httpPost;

                        if (a.g_3 != null) {
                            InputStream inputStream = a.g_3;
                            // The stream length comes from a.h, while the byte-array path uses the
                            // array's own length.
                            InputStreamEntity inputStreamEntity = new InputStreamEntity(inputStream, a.h);
                            httpPost.setEntity(inputStreamEntity);
                        } else {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(a.f_3);
                            InputStreamEntity inputStreamEntity = new InputStreamEntity(inputStream, a.f_3.length);
                            httpPost.setEntity(inputStreamEntity);
                        }

                        HttpClient client = c;
                        if (!(client instanceof HttpClient)) {
                            httpResponse = client.execute(httpPost);
                        } else {
                            httpResponse = NBSInstrumentation.execute((HttpClient) client, httpPost);
                        }
                    }
                } catch (Exception e) {
                    a.a(e);
                    throw e;
                }

                // result
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    try {
                        a.a(EntityUtils.toByteArray(httpResponse.getEntity()));
                        com.igexin.a.a.b.d.c().a(a);
                        com.igexin.a.a.b.d.c().d();
                    } catch (Exception e) {
                        a.a(e);
                        throw e;
                    }
                } else {
                    Exception exception = new Exception("Http response code is : " + httpResponse.getStatusLine().getStatusCode());
                    a.a(exception);
                    throw exception;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions without wrapping them, so a_() keeps its unchecked
            // signature.
            throw sneakyThrow(thrown);
        } finally {
            if (created != null) {
                created.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected void e() {}

    @Override
    public void d() {
        this.z = true;
    }

    /**
     * 任务优先级
     *
     */
    @Override
    public final int b() {
        return -2147483639;
    }

    @Override
    public void f() {
        super.f();

        if (b != null) {
            // Aborting the stored request breaks a blocked execute on the worker thread.
            b.abort();
        }

        c = null;
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
