/*
 * Base FragmentActivity that records screen metrics on creation and runs the initViews,
 * setListener and initContent hooks after any setContentView overload. It also returns resources
 * built on a default configuration, so system settings such as font scale do not change the
 * layout.
 */
package com.drarorel.industry.common.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public abstract class SelfActivity extends FragmentActivity implements android.view.View.OnClickListener {
    public String TAG = "";
    protected LayoutInflater mInflater;
    protected WindowManager mWindowManager;
    protected int mScreenWidth;
    protected int mScreenHeight;

    /**
     * Returns 0 until onCreate has filled the value.
     */
    public float getmScreenDensity() {
        return mScreenDensity;
    }

    protected float mScreenDensity;

    protected float mScaledDensity;
    public String token;
    private String pwd;
    private String phone;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mInflater = LayoutInflater.from(this);
        mWindowManager = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place; density is the dp-to-pixel factor, and scaledDensity also
        // includes the font scale.
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDensity = dm.density;
        mScaledDensity = dm.scaledDensity;

    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // The three hooks run in this fixed order after the layout is set, so views can be looked
        // up in initViews before listeners are attached in setListener.
        initViews();
        setListener();
        initContent();
    }

    protected abstract void initViews();

    @Override
    public void onClick(View view) {
    }

    protected abstract void setListener();

    protected abstract void initContent();

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        initViews();
        setListener();
        initContent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        setListener();
        initContent();
    }

    protected abstract void parseMsg(Message message);

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void exit() {
        // finish closes this activity, and the process kill and System.exit then end the whole app
        // instead of returning to an earlier activity.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        android.os.Process.killProcess(android.os.Process.myUid());
        android.os.Process.killProcess(android.os.Process.myTid());
        System.exit(0);
    }

    // 使用默认配置，避免系统字体大小等设置影响界面
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Runs on every getResources call and changes the returned Resources object each time, so
        // strings, dimensions and font scale resolve with the default configuration.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }
}
