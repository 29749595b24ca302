/*
 * Decides the folder for downloads of the current download user, whose ID is kept in
 * SelfSharedPreferences; DownLoadManager keys both its rows and its file paths on that ID.
 */
package download.dbcontrol;

import android.content.Context;

import com.drarorel.industry.common.utils.SelfSharedPreferences;

import java.io.File;

/**
 * Where downloaded files go: one folder per user under the app's external files directory.
 */
public class FileHelper {

    private static final String KEY_DOWN_USER = "downUserId";

    /**
     * 设置下载文件所属的用户
     */
    public static void setUserID(String userId, Context context) {
        SelfSharedPreferences.getInstance(context).Save(KEY_DOWN_USER, userId);
    }

    public static String getUserID(Context context) {
        Object userId = SelfSharedPreferences.getInstance(context).Read(KEY_DOWN_USER);
        // With no saved user, every caller falls back to default, so files and rows share that one
        // bucket.
        return userId == null ? "default" : userId.toString();
    }

    /**
     * 下载文件的默认目录，例如 &lt;ext files&gt;/CNKIFile/&lt;userID&gt;
     */
    public static String getFileDefaultPath(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            // Falls back to internal storage when no external files directory is available.
            root = context.getFilesDir();
        }
        File dir = new File(root, "CNKIFile/" + getUserID(context));
        // Runs on every call and its result is ignored, so an existing folder is fine.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 过滤文件名中不能使用的字符
     */
    public static String filterIDChars(String id) {
        // Each of \ / : * ? " < > | CR and LF becomes _, so a:b/c gives a_b_c; null gives an empty
        // string.
        return id == null ? "" : id.replaceAll("[\\\\/:*?\"<>|\\r\\n]", "_");
    }
}
