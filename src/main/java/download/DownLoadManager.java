/*
 * Runs downloads with OkHttp and tracks each one in the SQLite table downloadinfo, keyed by the
 * current download user from FileHelper plus the task ID. addTask inserts a row and calls start,
 * which records the Call in running and enqueues it. On OkHttp's callback thread the body is
 * streamed to disk and progress is saved to the row; every run then ends through finish, which
 * clears running, saves the row and reports. Every listener call and EventBus string is posted to
 * the main looper, and running is the only state shared across threads, guarded by its own lock.
 */
package download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import download.dbcontrol.DatabaseContext;
import download.dbcontrol.FileHelper;
import download.dbcontrol.bean.SQLDownLoadInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over HTTP into FileHelper's folder and keeps one row per task (per user) in the
 * download database. Listener callbacks and the EventBus strings are delivered on the main thread.
 */
public class DownLoadManager {

    private static final String TABLE = "downloadinfo";
    /**
     * The column order here fixes the cursor indexes read() and getAllTask rely on: 0 taskID, 7
     * downloadSize, 8 fileSize, 9 finished.
     */
    private static final String COLUMNS = "taskID, url, filePath, fileName, author, num, punishTime, downloadSize, fileSize, finished";

    private final Context context;
    private final SQLiteDatabase db;
    /**
     * Shared by all tasks; a body that stalls past the 60 s read timeout ends the run as an error
     * with socket_time_out.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 正在下载的任务 */
    private final Map<String, Call> running = new HashMap<>();
    /**
     * When true, start resumes from the bytes already in the file; the flag is also handed to
     * onProgress and onStop.
     */
    private boolean supportBreakpoint = false;
    private DownLoadListener allTaskListener;

    public DownLoadManager(Context context) {
        // Prefers the application context, so the long-lived shared instance holds no activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        db = new DatabaseContext(this.context).openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null);
        // The key (userID, taskID) lets two users keep the same task ID as separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (userID TEXT, taskID TEXT, url TEXT, filePath TEXT, fileName TEXT,"
                + " author TEXT, num TEXT, punishTime TEXT, downloadSize INTEGER, fileSize INTEGER, finished INTEGER,"
                + " PRIMARY KEY (userID, taskID))");
    }

    /**
     * 设置是否支持断点续传
     */
    public void setSupportBreakpoint(boolean supportBreakpoint) {
        this.supportBreakpoint = supportBreakpoint;
    }

    /**
     * A single listener for all tasks; it is read again on each delivery, so replacing or clearing
     * it also affects callbacks already queued.
     */
    public void setAllTaskListener(DownLoadListener listener) {
        this.allTaskListener = listener;
    }

    /**
     * 当前用户的全部任务，最新的在前
     */
    public ArrayList<TaskInfo> getAllTask() {
        ArrayList<TaskInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE userID = ? ORDER BY rowid DESC",
                new String[]{userId()});
        while (cursor.moveToNext()) {
            SQLDownLoadInfo info = read(cursor);
            TaskInfo task = new TaskInfo();
            task.setTaskID(info.getTaskID());
            task.setFileName(info.getFileName());
            task.setAuthor(info.getAuthor());
            task.setNum(info.getNum());
            task.setPunishTime(info.getPunishTime());
            task.setFileSize(info.getFileSize());
            task.setDownFileSize(info.getDownloadSize());
            // Column 9 is finished, which read() does not copy into SQLDownLoadInfo.
            task.setFinished(cursor.getInt(9) == 1);
            // A live check against running, so this flag can go stale once the list is returned.
            task.setOnDownloading(isRunning(info.getTaskID()));
            list.add(task);
        }
        cursor.close();
        return list;
    }

    /**
     * 添加任务并开始下载；任务已存在时发送 "file_exist"
     */
    public void addTask(String taskID, String url, String fileName, String author, String num, String punishTime) {
        // Any existing row for this user and task ID blocks a second add, even when it is
        // unfinished or its file is gone.
        if (query(taskID) != null) {
            post("file_exist");
            return;
        }
        SQLDownLoadInfo info = new SQLDownLoadInfo();
        info.setTaskID(taskID);
        info.setUserID(userId());
        info.setUrl(url);
        // The file is named by the task ID with path-unsafe characters replaced, not by fileName;
        // for example the ID a/b gives <folder>/a_b.
        info.setFilePath(FileHelper.getFileDefaultPath(context) + "/" + FileHelper.filterIDChars(taskID));
        info.setFileName(fileName);
        info.setAuthor(author == null ? "" : author);
        info.setNum(num == null ? "" : num);
        info.setPunishTime(punishTime == null ? "" : punishTime);
        // Removes any leftover file at that path; with breakpoint mode on, start would otherwise
        // take its length as bytes already fetched.
        new File(info.getFilePath()).delete();
        ContentValues values = new ContentValues();
        values.put("userID", info.getUserID());
        values.put("taskID", taskID);
        values.put("url", url);
        values.put("filePath", info.getFilePath());
        values.put("fileName", info.getFileName());
        values.put("author", info.getAuthor());
        values.put("num", info.getNum());
        values.put("punishTime", info.getPunishTime());
        values.put("downloadSize", 0);
        values.put("fileSize", 0);
        values.put("finished", 0);
        // The row exists before the request goes out, so finish and saveProgress have a row to
        // update.
        db.insert(TABLE, null, values);
        start(info);
    }

    public void startTask(String taskID) {
        SQLDownLoadInfo info = query(taskID);
        // Does nothing for an unknown task or one already in running; a restart resumes only when
        // supportBreakpoint is on, otherwise it fetches from byte 0.
        if (info != null && !isRunning(taskID)) {
            start(info);
        }
    }

    public void stopTask(String taskID) {
        Call call;
        synchronized (running) {
            // Removed under the lock before cancelling, so isRunning turns false at once; the
            // cancelled call later reaches finish with 3, which leaves running alone because the
            // entry is gone.
            call = running.remove(taskID);
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 删除未完成的任务及其临时文件
     */
    public void deleteTask(String taskID) {
        // Cancels any run before the row and file go, so no call stays in running for a deleted
        // task.
        stopTask(taskID);
        deleteFinished(taskID);
    }

    /**
     * 删除任务记录和文件
     */
    public void deleteFinished(String taskID) {
        SQLDownLoadInfo info = query(taskID);
        if (info != null) {
            new File(info.getFilePath()).delete();
        }
        // When no row existed there was no path to delete, and this delete then matches nothing.
        db.delete(TABLE, "userID = ? AND taskID = ?", new String[]{userId(), taskID});
    }

    /**
     * @return -1 已下载完成且文件存在，0 有任务但未完成，1 没有任务
     */
    public int getAttachmentState(String taskID, String title, String unused) {
        Cursor cursor = db.rawQuery("SELECT filePath, finished FROM " + TABLE + " WHERE userID = ? AND taskID = ?",
                new String[]{userId(), taskID});
        int state = 1;
        if (cursor.moveToFirst()) {
            // -1 needs both the finished flag and the file on disk: a finished row whose file was
            // removed gives 0, as does any unfinished row.
            state = cursor.getInt(1) == 1 && new File(cursor.getString(0)).exists() ? -1 : 0;
        }
        cursor.close();
        return state;
    }

    private String userId() {
        // Read from preferences on every call, so a user switch immediately changes which rows
        // every query sees.
        return FileHelper.getUserID(context);
    }

    private boolean isRunning(String taskID) {
        synchronized (running) {
            return running.containsKey(taskID);
        }
    }

    private SQLDownLoadInfo query(String taskID) {
        Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE userID = ? AND taskID = ?",
                new String[]{userId(), taskID});
        // Null when the current user has no such row.
        SQLDownLoadInfo info = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return info;
    }

    private SQLDownLoadInfo read(Cursor cursor) {
        SQLDownLoadInfo info = new SQLDownLoadInfo();
        // userID is not a selected column; rows are only read through queries filtered on the
        // current user, so that user is filled in.
        info.setUserID(userId());
        info.setTaskID(cursor.getString(0));
        info.setUrl(cursor.getString(1));
        info.setFilePath(cursor.getString(2));
        info.setFileName(cursor.getString(3));
        info.setAuthor(cursor.getString(4));
        info.setNum(cursor.getString(5));
        info.setPunishTime(cursor.getString(6));
        info.setDownloadSize(cursor.getLong(7));
        info.setFileSize(cursor.getLong(8));
        return info;
    }

    private void saveProgress(SQLDownLoadInfo info, boolean finished) {
        ContentValues values = new ContentValues();
        values.put("downloadSize", info.getDownloadSize());
        values.put("fileSize", info.getFileSize());
        values.put("finished", finished ? 1 : 0);
        // Matches on the userID stored in info, which is the user that was current when the row
        // was read or added.
        db.update(TABLE, values, "userID = ? AND taskID = ?", new String[]{info.getUserID(), info.getTaskID()});
    }

    private void start(final SQLDownLoadInfo info) {
        final File file = new File(info.getFilePath());
        // The resume offset is the existing file's length, and only in breakpoint mode; for
        // example a 1048576-byte partial file sends Range: bytes=1048576-.
        final long done = supportBreakpoint && file.exists() ? file.length() : 0;
        // The header is built from the login values current at each start, so a restarted task
        // uses the present session.
        Request.Builder builder = new Request.Builder().url(info.getUrl())
                .header("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),
                        UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        Call call = client.newCall(builder.build());
        // Registered before enqueue, so isRunning is already true when onStart runs, and a quick
        // finish can find and remove this exact call.
        synchronized (running) {
            running.put(info.getTaskID(), call);
        }
        // onStart is posted even if the call then fails at once.
        callListener(info, 0);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by stopTask reports a stop with no event; any other transport
                // failure is an error with socket_time_out.
                finish(call, info, call.isCanceled() ? 3 : 5, call.isCanceled() ? null : "socket_time_out");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    if (!response.isSuccessful()) {
                        String event = null;
                        // Known status codes map to events the app reacts to; any other failing
                        // code is still an error, just without an event.
                        if (code == 637) {
                            event = "down_login_again";
                        } else if (code == 661 || code == 662) {
                            event = "down_no_right";
                        } else if (code == 900) {
                            event = "down_verify_password";
                        } else if (code == 612 || code == 613 || code == 616 || code == 636 || code == 640 || code == 642
                                || code == 647 || code == 902 || code == 905 || code == 908) {
                            event = "down_login_time_out";
                        }
                        finish(call, info, 5, event);
                        return;
                    }
                    // 206 means the server honoured Range, so bytes are appended after done; any
                    // other success restarts from 0 and overwrites the file.
                    boolean append = code == 206;
                    long start = append ? done : 0;
                    long length = response.body().contentLength();
                    // contentLength is -1 when unknown, and fileSize then stays 0 until the end,
                    // so TaskInfo shows 0% meanwhile; for example done 1000 with a 206 body of
                    // 9000 gives 10000.
                    info.setFileSize(length < 0 ? 0 : start + length);
                    info.setDownloadSize(start);
                    try (InputStream in = response.body().byteStream();
                         FileOutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        long last = start;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            info.setDownloadSize(info.getDownloadSize() + len);
                            // Saves and reports only after more than 256 KiB since the last
                            // report; with full 8192-byte reads that is every 33rd read (270336
                            // bytes).
                            if (info.getDownloadSize() - last > 256 * 1024) {
                                last = info.getDownloadSize();
                                saveProgress(info, false);
                                callListener(info, 1);
                            }
                        }
                    }
                    // The bytes actually written become the final size, whatever the header said.
                    info.setFileSize(info.getDownloadSize());
                    // finished=1 is saved here; finish skips its own save for 4, so the flag is
                    // not cleared again.
                    saveProgress(info, true);
                    finish(call, info, 4, "down_finishDown");
                } catch (IOException e) {
                    // Read or write errors after a cancel report a stop; all others report an
                    // error.
                    finish(call, info, call.isCanceled() ? 3 : 5, call.isCanceled() ? null : "socket_time_out");
                } finally {
                    // Closes the response on every path, including the early return for a failing
                    // code.
                    response.close();
                }
            }
        });
    }

    /**
     * Ends a task run: what 3 = stopped, 4 = success, 5 = error; event is posted on EventBus
     * ("socket_time_out" for any failure without an HTTP reply).
     */
    private void finish(Call call, SQLDownLoadInfo info, int what, String event) {
        synchronized (running) {
            // Removes the entry only if it is still this call; after stopTask and a new startTask
            // the map holds the newer call, which a late end of the old call must not remove.
            if (running.get(info.getTaskID()) == call) {
                running.remove(info.getTaskID());
            }
        }
        // Stop and error save the bytes reached so far as unfinished; the save is skipped once the
        // row has been deleted.
        if (what != 4 && query(info.getTaskID()) != null) {
            saveProgress(info, false);
        }
        // The listener hears the end before the EventBus event, since both go through the same
        // main handler in this order.
        callListener(info, what);
        if (event != null) {
            post(event);
        }
    }

    /**
     * Calls the listener on the main thread: 0 start, 1 progress, 3 stop, 4 success, 5 error.
     */
    private void callListener(final SQLDownLoadInfo info, final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the message runs, not when it was posted.
                DownLoadListener listener = allTaskListener;
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.onStart(info);
                } else if (what == 1) {
                    listener.onProgress(info, supportBreakpoint);
                } else if (what == 3) {
                    listener.onStop(info, supportBreakpoint);
                } else if (what == 4) {
                    listener.onSuccess(info);
                } else {
                    // From this class's own calls only 5 reaches this branch.
                    listener.onError(info);
                }
            }
        });
    }

    private void post(final String event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posting from the main thread means subscribers in EventBus's default
                // posting-thread mode also run there.
                EventBus.getDefault().post(event);
            }
        });
    }
}
