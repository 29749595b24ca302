// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): the entry point and global settings of a small
// HTTP client over okhttp3. Requests run on okhttp's threads; callbacks come back on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo instance;
    private Application context;
    private OkHttpClient client;
    private String debugTag;
    private long connectTimeout = 60000, readTimeout = 60000, writeTimeout = 60000;
    private int retryCount = 3;
    private CookieJar cookieJar = CookieJar.NO_COOKIES;

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static void init(Application app) {
        getInstance().context = app;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request line and answer code to the Android log under tag. */
    public synchronized OkGo debug(String tag, Level level, boolean isPrintException) {
        // level and isPrintException are ignored here, whereas OkGo 2.x logs at the given level
        // and prints exceptions only when asked.
        debugTag = tag;
        client = null;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long milliseconds) {
        connectTimeout = milliseconds;
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long milliseconds) {
        readTimeout = milliseconds;
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long milliseconds) {
        writeTimeout = milliseconds;
        client = null;
        return this;
    }

    /** No cache is kept: every answer comes from the network (callers handle no cached answers). */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * The argument is dropped, whereas OkGo 2.x stores it as the global cache lifetime.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** How many more times a request is sent after a network failure. */
    public synchronized OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        client = null;
        return this;
    }

    public synchronized OkGo setCookieStore(CookieJar cookieStore) {
        cookieJar = cookieStore;
        client = null;
        return this;
    }

    /** Cancels the queued and running requests marked with tag. */
    public void cancelTag(Object tag) {
        okhttp3.Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (okhttp3.Call call : dispatcher.queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (okhttp3.Call call : dispatcher.runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieJar);
            final int retries = retryCount;
            b.addInterceptor(chain -> {
                for (int i = 0; ; i++) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (i >= retries || chain.call().isCanceled()) throw e;
                    }
                }
            });
            if (debugTag != null) {
                final String tag = debugTag;
                b.addInterceptor(chain -> {
                    Request r = chain.request();
                    Log.i(tag, "--> " + r.method() + " " + r.url());
                    Response response = chain.proceed(r);
                    Log.i(tag, "<-- " + response.code() + " " + r.url());
                    return response;
                });
            }
            client = b.build();
        }
        return client;
    }
}
