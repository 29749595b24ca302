/*
 * Receives each download task's lifecycle: start, throttled progress, stop, success or error, each
 * carrying the task's live values and, where given, the resume flag.
 */
package download;

import download.dbcontrol.bean.SQLDownLoadInfo;

/**
 * Callbacks of the download manager for its tasks; they run on the main thread.
 */
public interface DownLoadListener {

    void onStart(SQLDownLoadInfo sqlDownLoadInfo);

    void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean isSupportBreakpoint);

    void onStop(SQLDownLoadInfo sqlDownLoadInfo, boolean isSupportBreakpoint);

    void onSuccess(SQLDownLoadInfo sqlDownLoadInfo);

    void onError(SQLDownLoadInfo sqlDownLoadInfo);
}
