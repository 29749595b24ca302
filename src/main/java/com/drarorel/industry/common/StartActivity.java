/*
 * Shows a splash layout for about two seconds, then routes to the next screen. MyRunnable is
 * posted at once and reposts itself once after 2000 ms; on that second run it chooses the target.
 * A missing "isFirst" preference or a version code that differs from UIUtils.getVersionCode() goes
 * to WelComeActivity; otherwise MainActivity opens with the launch extras forwarded by initIntent.
 * Before the version check, any stored "selectPos_title" is removed. onDestroy removes pending
 * callbacks so the runnable cannot fire after the activity is gone.
 */
package com.drarorel.industry.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.MainActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;

public class StartActivity extends AppCompatActivity {
    private Context mContext = this;
    /**
     * Counts runnable passes: starting at 2 gives exactly one 2000 ms delay before navigating.
     */
    private int mReSendTime = 2;
    private Handler mHandler = new Handler();// 用于延时跳转启动页
    private MyRunnable mRunnable = new MyRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The first pass runs on the main thread right after onCreate, without delay.
        mHandler.post(mRunnable);
    }

    private void initIntent(Intent intent) {
        Intent mIntent = getIntent();
        // "Name" acts as the marker for all eight keys. Main_SelectActivity puts every key
        // whenever it had a URI, so the other seven are copied even when their values are null.
        if (mIntent.hasExtra("Name")) {
            intent.putExtra("Name", mIntent.getStringExtra("Name"));
            intent.putExtra("tablename", mIntent.getStringExtra("tablename"));
            intent.putExtra("productCode", mIntent.getStringExtra("productCode"));
            intent.putExtra("filename", mIntent.getStringExtra("filename"));
            intent.putExtra("BaseId", mIntent.getStringExtra("BaseId"));
            intent.putExtra("PubName", mIntent.getStringExtra("PubName"));
            intent.putExtra("Type", mIntent.getStringExtra("Type"));
            intent.putExtra("IndustryCode", mIntent.getStringExtra("IndustryCode"));
        }
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Example: pass one sees 2, stores 1 and reposts after 2000 ms; pass two sees 1, fails
            // the test and navigates.
            if (mReSendTime > 1) {
                mReSendTime -= 1;
                mHandler.postDelayed(this, 2000);
            } else {
                if (KeepSharedPreferences.getInstance(StartActivity.this).Read("isFirst") == null) {
                    Intent intent = new Intent(StartActivity.this, WelComeActivity.class);
                    startActivity(intent);
                } else {
                    // The title is read only to test for presence; if present it is removed before
                    // leaving the splash.
                    String title = (String) SelfSharedPreferences.getInstance(mContext).Read("selectPos_title");
                    if (title != null) {
                        SelfSharedPreferences.getInstance(StartActivity.this).Remove("selectPos_title");
                    }
                    try {
                        // If the package lookup throws, the trace is printed and no activity is
                        // started, yet the code below still runs the transition and finish.
                        if (getVersionCode() == UIUtils.getVersionCode()) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            initIntent(intent);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(StartActivity.this, WelComeActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Must follow startActivity to apply the fade to this transition.
                overridePendingTransition(R.anim.layout_alpha_in, R.anim.layout_alpha_out);
                // Clears any pending copy of the runnable before finishing.
                mHandler.removeCallbacks(mRunnable);
                finish();
            }
        }
    }

    private int getVersionCode() throws Exception {
        PackageManager pm = getPackageManager();
        //获取包信息
        PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
        //获取版本号
        int version = packageInfo.versionCode;
        return version;
    }

    @Override
    protected void onDestroy() {
        // Without this, a pass already queued by postDelayed could still start an activity after
        // this one is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
