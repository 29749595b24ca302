// Stand-in for OkGo 2.x com.lzy.okgo.callback.AbsCallback: the result of a request. convertSuccess
// runs on the worker thread; the other methods are called on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * There are no onBefore, onAfter or cache callbacks here, unlike OkGo 2.x's AbsCallback.
 */
public abstract class AbsCallback<T> {

    /** Reads a 2xx answer into the result. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer came (network failure or timeout). */
    public void onError(Call call, Response response, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
