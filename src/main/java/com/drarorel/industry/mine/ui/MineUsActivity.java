/*
 * Shows the about screen: it puts the app's version name in a label, makes its rows clickable and
 * routes each click in onClick by view id. Two rows open the feature introduction screen. Two try
 * a list of app store packages and show this app's store page. The last two open
 * UserAgreementActivity, with a "type" extra that differs between them. setListener uses fields
 * that only initView assigns, so initViews must run before it.
 */
package com.drarorel.industry.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.login.UserAgreementActivity;

import java.util.ArrayList;
import java.util.List;

public class MineUsActivity extends ActionBarActivity {
    /**
     * The activity itself, used as the Context for the installed-app checks and the agreement
     * intents.
     */
    private Context mContext = this;
    private TextView txtVersionCode;
    private RelativeLayout rlComment;
    private LinearLayout imgSetComment;
    private LinearLayout llBackComment;
    private RelativeLayout rlFunction;
    private LinearLayout imgSetUs;
    private LinearLayout llBackRight;

    private LinearLayout ll_useProtocol;
    private LinearLayout ll_privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_us);
    }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setTitle("关于我们");

        // If the package lookup fails, the stack trace is printed and the label keeps its layout
        // text.
        try {
            txtVersionCode.setText("版本号（" + getVersionName() + "）");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName for this app's own package; getPackageInfo throws NameNotFoundException if
     * that package is not found, and the exception goes to the caller.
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
    protected void initContent() {

    }

    @Override
    protected void setListener() {
        // Every listener is the activity itself, so all clicks arrive in onClick and are told
        // apart by view id.
        llBackRight.setOnClickListener(this);
        rlFunction.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        llBackComment.setOnClickListener(this);

        ll_useProtocol.setOnClickListener(this);
        ll_privacyPolicy.setOnClickListener(this);
    }

    @Override
    protected void parseMsg(Message msg) {

    }

    private void initView() {
        txtVersionCode = (TextView) findViewById(R.id.txt_version_code);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        imgSetComment = (LinearLayout) findViewById(R.id.img_set_comment);
        llBackComment = (LinearLayout) findViewById(R.id.ll_back_comment);

        rlFunction = (RelativeLayout) findViewById(R.id.rl_function);
        imgSetUs = (LinearLayout) findViewById(R.id.img_set_us);
        llBackRight = (LinearLayout) findViewById(R.id.ll_back_right);

        ll_useProtocol = (LinearLayout) findViewById(R.id.ll_useProtocol);
        ll_privacyPolicy = (LinearLayout) findViewById(R.id.ll_privacyPolicy);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is made per click, but only the cases that start a screen fill it; the back
        // and store cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The left action-bar button was registered in initViews and closes this screen.
            case R.id.actionbar_layout_left:
                finish();
                break;
            // The row and its arrow container lead to the same screen.
            case R.id.ll_back_right:
            case R.id.rl_function:
                intent.setClass(MineUsActivity.this, MineUsFunctionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_back_comment:
            case R.id.rl_comment:
                // Store packages are checked in this fixed order, and the first one installed
                // wins. Every branch opens the same market URI for this app's package, so the
                // order only decides whether anything opens at all.
                if (isAvilible(mContext, "com.tencent.android.qqdownloader")) {
                    openApplicationMarket("com.drarorel.industry");
                } else if (isAvilible(mContext, "com.qihoo.appstore")) {
                    openApplicationMarket("com.drarorel.industry");
                } else if (isAvilible(mContext, "com.xiaomi.market")) {
                    openApplicationMarket("com.drarorel.industry");
                } else if (isAvilible(mContext, "com.huawei.appmarket")) {
                    openApplicationMarket("com.drarorel.industry");
                } else {
                    // Reached only when none of the four store packages is installed.
                    Toast.makeText(getApplicationContext(), "您未安装相关应用商店，打开失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_useProtocol: {
                // The extra is "useProtocol" here and "privacyPolicy" in the next case; both start
                // the same activity.
                intent.putExtra("type", "useProtocol");
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_privacyPolicy: {
                intent.putExtra("type", "privacyPolicy");
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * 打开安装了的应用市场
     */
    private void openApplicationMarket(String pakageName) {
        try {
            String str = "market://details?id=" + pakageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断手机是否安装应用
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            // Queries every installed package on each call, so each store check in onClick repeats
            // the full query. A null list leaves the name list empty, and the result is false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有 真 没有 假
        return packageNames.contains(packageName);
    }


    /**
     * Passes the link to whatever app handles ACTION_VIEW for its URI. There is no catch here,
     * unlike openApplicationMarket, so a link with no handler throws from startActivity.
     */
    private void openLinkBySystem(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }
}
