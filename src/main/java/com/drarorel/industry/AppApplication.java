/*
 * Sets up process-wide state for the app. attachBaseContext runs first: it installs MultiDex on
 * older devices and sets the theme for the three activity base classes. onCreate then stores the
 * application context and one shared Gson in static fields, registers the app with WeChat,
 * configures OkGo, and registers a network receiver at runtime. The static getters return null
 * until onCreate has run.
 */
package com.drarorel.industry;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;
import android.os.Vibrator;

import androidx.multidex.MultiDex;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.AppCompatActivityBase;
import com.drarorel.android.component.FragmentActivityBase;
import com.drarorel.industry.common.utils.NetBroadcastReceiver;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.logging.Level;

public class AppApplication extends Application {

    private final boolean dark = false;
    private static Context context = null;
    private static Gson gson = null;
    private IWXAPI api;
    public Vibrator mVibrator;//震动

    public AppApplication() {
    }

    /**
     * Posted on agreement by the launch screens; the SDK setup itself runs in onCreate, once the
     * static context is set.
     */
    public AppApplication(String s) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be assigned before initSdk, because both initWeChat and initOkGo read the
        // static context rather than this.
        context = getApplicationContext();
        gson = new Gson();
        initSdk();
        // CONNECTIVITY_CHANGE is not delivered to manifest receivers from targetSdk 24 on.
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns null if called before onCreate, for example from a static initializer or a content
     * provider.
     */
    public static Context getContext() {
        return context;
    }

    public static Gson getGson() {
        return gson;
    }

    private void initSdk() {
        // 注册第三方应用id到微信中
        initWeChat();

        initOkGo();

        // A VmPolicy built with no detect calls replaces any earlier VM policy with one that
        // checks nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    private void initWeChat() {
        // The same id string is used again in registerApp below.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * init okGo
     */
    private void initOkGo() {
        // The cast depends on the stored application context being this Application object.
        OkGo.init((Application) context);
        try {
            // All three timeouts are 12000 ms, which is 12 seconds.
            OkGo.getInstance()
                    // 打开该调试开关并设置tag,可以过滤查看自己感兴趣的Log
                    .debug("OkGo--Industry", Level.INFO, false)

                    //超时时间设置
                    .setConnectTimeout(12000)
                    .setReadTimeOut(12000)
                    .setWriteTimeOut(12000)

                    //缓存相关的全局配置
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                    .setCacheTime(-1L)

                    //不重试
                    .setRetryCount(0)

                    //cookie持久化存储
                    .setCookieStore(new PersistentCookieStore());
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // From API 21 the runtime loads multiple dex files by itself, so MultiDex.install is only
        // needed below that.
        if (Build.VERSION.SDK_INT < 21) {
            MultiDex.install(this);
        }
        // attachBaseContext runs before any activity is created, so the themes are in place before
        // the first screen is shown.
        ActivityBase.setThemeResource(R.style.Theme_Custom_Light, false);
        FragmentActivityBase.setThemeResource(R.style.Theme_Custom_Light);
        AppCompatActivityBase.setThemeResource(R.style.Theme_Custom_Light);
    }
}
