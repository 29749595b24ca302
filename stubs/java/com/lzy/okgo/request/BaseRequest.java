// Stand-in for OkGo 2.x com.lzy.okgo.request.BaseRequest: headers, params and execute shared by
// GET and POST. A 2xx answer goes to onSuccess, any other answer to onError with the response,
// a network failure or timeout to onError with a null response; all on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    /** Marks the request so that OkGo.cancelTag can cancel it; a cancelled request calls back nothing. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return self();
    }

    /** Copies the values, so the caller may clear and reuse its HttpParams. */
    public R params(HttpParams params) {
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            this.params.urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            this.params.fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return self();
    }

    protected abstract Request build(Request.Builder builder, AbsCallback<?> callback);

    /**
     * Only this callback form exists; OkGo 2.x also offers a blocking execute() that returns the
     * Response.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> h : headers.headersMap.entrySet()) builder.header(h.getKey(), h.getValue());
            request = build(builder.tag(tag), callback);
        } catch (final IllegalArgumentException e) { // a malformed address or header
            main.post(() -> callback.onError(null, null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                answer(main, call, () -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // Every non-2xx code goes to onError here, whereas OkGo 2.x fails only on 404
                    // and 5xx and hands other codes to convertSuccess.
                    if (!response.isSuccessful()) {
                        ResponseBody body = response.body();
                        final Response read = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                        answer(main, call, () -> callback.onError(call, read, new IOException("HTTP " + read.code() + " " + call.request().url())));
                        return;
                    }
                    final T data = callback.convertSuccess(response);
                    answer(main, call, () -> callback.onSuccess(data, call, response));
                } catch (final Exception e) {
                    answer(main, call, () -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void answer(Handler main, Call call, Runnable callback) {
        main.post(() -> {
            if (!call.isCanceled()) callback.run();
        });
    }
}
