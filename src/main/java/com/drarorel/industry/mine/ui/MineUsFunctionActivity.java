/*
 * Shows the feature introduction screen opened from the about screen. It titles the action bar and
 * puts this app's version name into a header line. Its only handled click is the left action-bar
 * button, which closes it.
 */
package com.drarorel.industry.mine.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.ActionBarActivity;

public class MineUsFunctionActivity extends ActionBarActivity {

    private TextView txtVersion;

    @Override
    protected void initContent() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setTitle("功能介绍");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_function);
        // txtVersion is assigned only in initView. If it is still null or the version lookup
        // fails, the exception is printed and the label keeps its layout text.
        try {
            txtVersion.setText("版本" + getVersionName() + "   主要更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        txtVersion = (TextView) findViewById(R.id.txt_version);
    }

    /**
     * The same versionName lookup as on the about screen; a missing package throws to the caller.
     */
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the left action-bar button, registered in initViews, is handled; any other id
        // matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
        }
    }
}
