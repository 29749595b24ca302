// Stand-in for OkGo 2.x com.lzy.okgo.request.PostRequest: a POST sending a JSON body (upJson),
// a multipart form (files, or isMultipart) or a url-encoded form, reporting upload progress.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json;
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public PostRequest params(String key, File file) {
        List<File> files = params.fileParamsMap.get(key);
        if (files == null) params.fileParamsMap.put(key, files = new ArrayList<>());
        files.add(file);
        return this;
    }

    /** Sends json as the body (the form params are then not sent). */
    public PostRequest upJson(String json) {
        // Among OkGo 2.x's body setters only upJson is offered; upString, upBytes and
        // upRequestBody are absent.
        this.json = json;
        return this;
    }

    @Override
    protected Request build(Request.Builder builder, AbsCallback<?> callback) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        } else if (multipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) form.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    form.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
                }
            }
            body = form.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value);
            }
            body = form.build();
        }
        return builder.url(url).post(new ProgressBody(body, callback)).build();
    }

    /** Passes the body through, telling the callback on the main thread how much was sent. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength(), start = SystemClock.elapsedRealtime();
            final Handler main = new Handler(Looper.getMainLooper());
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long done;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    final long current = done, speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                    // A progress post is made after every write with no throttle, unlike OkGo 2.x,
                    // which limits how often upProgress is called.
                    main.post(() -> callback.upProgress(current, total, total > 0 ? (float) current / total : 0, speed));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
