// Stand-in for OkGo 2.x com.lzy.okgo.callback.FileCallback: writes the answer body to a file in
// <external storage>/download/ (named as given, else from the answer) and reports download progress.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileName;

    public FileCallback() {
        this(null);
    }

    /**
     * No constructor takes a target folder, as OkGo 2.x's FileCallback(destFileDir, destFileName)
     * does, so files always land in the download folder.
     */
    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        File file = new File(dir, TextUtils.isEmpty(destFileName) ? fileName(response) : destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = SystemClock.elapsedRealtime(), lastReport = 0, done = 0;
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 200 || done == total) {
                    lastReport = now;
                    final long current = done, speed = done * 1000 / Math.max(1, now - start);
                    main.post(() -> downloadProgress(current, total, total > 0 ? (float) current / total : 0, speed));
                }
            }
        }
        return file;
    }

    /** The name from Content-Disposition, else the last segment of the address. */
    private static String fileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null && disposition.contains("filename=")) {
            String name = disposition.substring(disposition.indexOf("filename=") + 9).split(";")[0];
            return new File(name.replace("\"", "").trim()).getName();
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.get(segments.size() - 1);
        return last.isEmpty() ? "nofilename" : last;
    }
}
