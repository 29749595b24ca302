/*
 * Keeps one lazily built DownLoadManager in a static field for the whole process; the service does
 * no other work and refuses binding.
 */
package download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarorel.industry.AppApplication;

/**
 * Holds the one download manager of the app. Callers may read it before the service has been
 * created, so it is created on first use.
 */
public class DownLoadService extends Service {

    private static DownLoadManager downLoadManager;

    /**
     * Synchronized so that concurrent first calls build only one manager; onCreate just builds it
     * early.
     */
    public static synchronized DownLoadManager getDownLoadManager() {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager(AppApplication.getContext());
        }
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getDownLoadManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
