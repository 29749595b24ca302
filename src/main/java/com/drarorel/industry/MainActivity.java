/*
 * Hosts the app's bottom-tab screen and handles app-wide tasks around it. onCreate saves the
 * installed version code and builds an Authorization header. It then creates the tab fragments,
 * routes any launch extras to the article or periodical screens, and asks the server for the
 * newest version name; the radio group swaps fragments by their index in mList. When the server
 * version is higher, an update dialog downloads an APK, compares its signatures with the installed
 * package and hands a matching file to the system installer. The update dialog, versionName and
 * the progress views are fields so that the dialog, download and progress callbacks share them.
 */
package com.drarorel.industry;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.drarorel.industry.collection.CollectionFragment;
import com.drarorel.industry.collection.FragmentHelper;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.fragmentutils.BackHandledFragment;
import com.drarorel.industry.common.utils.fragmentutils.BackHandledInterface;
import com.drarorel.industry.find.FindFragment;
import com.drarorel.industry.home.HomeFragment;
import com.drarorel.industry.mine.MineFragment;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.OrderFragment;
import com.drarorel.industry.order.PeriodicalCoverActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements BackHandledInterface so that a child fragment can register itself through
 * setSelectedFragment and get the first chance to consume back presses.
 */
public class MainActivity extends ActionBarActivity implements BackHandledInterface {

    /**
     * Update dialog built by showUpdateVersionDialog; the download success callback cancels it, so
     * it must exist before downLoadDialog runs.
     */
    private AlertDialog dialog;
    private Context mContext = this;
    private AutoRelativeLayout activityMain;
    private AutoFrameLayout layoutContainer;
    private View mainShadowView;
    private RadioGroup radioGroupMain;
    private RadioButton rbFirst;
    private RadioButton rbOrder;
    private RadioButton rbCollect;
    private RadioButton rbMine;
    private List<Fragment> mList = new ArrayList<>();
    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this activity.
     */
    public static MainActivity instance;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit toast.
     */
    private long mExitTime; // 上次按返回键的时间
    /**
     * Null until a fragment calls setSelectedFragment; both back-key paths check for null before
     * using it.
     */
    private BackHandledFragment mBackHandedFragment;

    /**
     * Assigned only when the update dialog is built; the download progress callback writes the
     * percentage text here.
     */
    TextView txt_load_num;
    ProgressBar progress_update;
    /**
     * Dot-free digits of the server's latest version, for example "123"; it is compared with the
     * installed version and also names the downloaded file.
     */
    private String versionName;
    private int versionCode = 0;
    /**
     * Download progress as a whole percentage from 0 to 100.
     */
    private int mProgress;
    private HttpParams params = new HttpParams();
    /**
     * Filled in onCreate before getVersionName, because the version request sends these headers.
     */
    private HttpHeaders headers = new HttpHeaders();


    @Override
    protected void initContent() {

    }

    @Override
    protected void initViews() {
        // Looks up the layout's views into fields; initListener later reads radioGroupMain, so
        // these lookups must have happened before the listener is attached.
        initView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        try {
            // Stores the installed package's versionCode under the key "versionCode"; if the
            // package info cannot be read, the error is only printed and startup continues.
            KeepSharedPreferences.getInstance(mContext).Save("versionCode", getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setActionBarVisible(false);
        // Clearing first leaves exactly one Authorization entry in the header set before it is
        // sent.
        headers.clear();
        // The header value is "Custom " followed by the token that AuthorizationUtils builds from
        // the key id and RSA public key.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null,
                AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        // The tabs are set up before the intent is handled, so a screen started by initIntent
        // opens on top of an already populated main screen.
        initFragment();
        initIntent(getIntent());
        // Runs after the header is filled, since the version request sends it.
        getVersionName();
        initListener();

    }

    private void initView() {
        activityMain = (AutoRelativeLayout) findViewById(R.id.activity_main);
        layoutContainer = (AutoFrameLayout) findViewById(R.id.layout_container);
        mainShadowView = (View) findViewById(R.id.mainShadowView);
        radioGroupMain = (RadioGroup) findViewById(R.id.radioGroup_main);
        rbFirst = (RadioButton) findViewById(R.id.rb_first);
        rbOrder = (RadioButton) findViewById(R.id.rb_order);
        rbCollect = (RadioButton) findViewById(R.id.rb_collect);
        rbMine = (RadioButton) findViewById(R.id.rb_mine);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
    }

    /**
     * Acts only when the "Name" extra is present. The value "article" opens the article content
     * screen, forwarding tablename, productCode and filename, plus IndustryCode under the
     * lowercase key "industryCode". Any other value opens the periodical screen with BaseId, Type
     * and PubName. It is called from onCreate and onNewIntent, so both a fresh launch and a reused
     * activity are routed.
     */
    private void initIntent(Intent intent) {
        if (intent.getStringExtra("Name") != null) {
            String start = intent.getStringExtra("Name");
            String tablename = intent.getStringExtra("tablename");
            String productCode = intent.getStringExtra("productCode");
            String filename = intent.getStringExtra("filename");
            String BaseId = intent.getStringExtra("BaseId");
            String PubName = intent.getStringExtra("PubName");
            String type = intent.getStringExtra("Type");
            String icode = intent.getStringExtra("IndustryCode");
            // A non-null "Name" is guaranteed by the check above, so equals cannot throw here.
            if (start.equals("article")) {
                Intent intent1 = new Intent(MainActivity.this, OrderArticleContentActivity.class);
                intent1.putExtra("tablename", tablename);
                intent1.putExtra("productCode", productCode);
                intent1.putExtra("filename", filename);
                intent1.putExtra("industryCode", icode);
                startActivity(intent1);
            } else {
                startPeriodicalActivity(BaseId, type, PubName);
            }
        }
    }

    /**
     * 跳转期刊目录
     */
    private void startPeriodicalActivity(String BaseId, String type, final String pubName) {
        // The code list and the type list are read as parallel arrays: entry j of the type list is
        // paired with entry j of the code list. For example, types "[CJFD, CCND]" and codes "[X1,
        // X2]" give CCND the code X2; if the code list is shorter than the type list, codeTyPe[j]
        // throws.
        String codeProducts = UIUtils.getCodeProducts();
        String typeProducts = UIUtils.getTypeProducts();
        // The product strings are List.toString() values: the brackets are dropped and the
        // spaces removed before splitting on ",". For example, "[A, B]" becomes "A,B", which
        // splits to {"A","B"}. A string shorter than two characters makes substring throw.
        String substring = codeProducts.substring(1, codeProducts.length() - 1).replace(" ", "");
        final String codeTyPe[] = substring.split(",");
        String substring1 = typeProducts.substring(1, typeProducts.length() - 1).replace(" ", "");
        final String allTyPe[] = substring1.split(",");
        Intent intent = new Intent(MainActivity.this, PeriodicalCoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("pubName", pubName);
        // The periodical code is BaseId followed by the type, for example BaseId "ABCD" with type
        // "CJFD" gives "ABCDCJFD".
        bundle.putString("code", BaseId + type);
        bundle.putString("from", "Add");
        // Only five categories have a case below; any other category, including the "其他" fallback,
        // matches no case and starts no activity.
        String parentName = parentName(type);
        switch (parentName) {
            case "期刊":
                // The loop does not stop at the first match, so if a type occurs twice the later
                // code wins. The bundle is copied into the intent only on a match; with no match
                // the activity still starts, but without any of these extras.
                for (int j = 0; j < allTyPe.length; j++) {
                    if (allTyPe[j].equals("CJFD")) {
                        bundle.putString("proCode", codeTyPe[j]);
                        // Journal cover address: the common picture URL, then the type, "/small/",
                        // the BaseId and ".jpg".
                        bundle.putString("url", Constants.URL_COMMON_PIC + type + "/small/" + BaseId + ".jpg");
                        intent.putExtras(bundle);
                    }
                }
                startActivity(intent);
                break;
            case "会议":
                for (int j = 0; j < allTyPe.length; j++) {
                    if (allTyPe[j].equals("CPFD") || allTyPe[j].equals("IPFD")) {
                        bundle.putString("proCode", codeTyPe[j]);
                        // Conference covers use the first 4 characters of BaseId as a folder and
                        // the first 13 as the file name. For example, "ABCDEFGHIJKLMNO" gives
                        // "ABCD/ABCDEFGHIJKLM.jpg"; a shorter BaseId leaves "url" unset instead of
                        // letting substring throw.
                        if (BaseId.length() >= 13) {
                            bundle.putString("url", Constants.URL_COMMON_PIC + type + "/small/" + BaseId.substring(0, 4)
                                    + "/" + BaseId.substring(0, 13) + ".jpg");
                        }
                        intent.putExtras(bundle);
                    }
                }
                startActivity(intent);
                break;
            case "报纸":
                for (int j = 0; j < allTyPe.length; j++) {
                    if (allTyPe[j].equals("CCND")) {
                        bundle.putString("proCode", codeTyPe[j]);
                        // Newspaper covers are named by the first 4 characters of BaseId; a
                        // shorter BaseId leaves "url" unset.
                        if (BaseId.length() >= 4) {
                            bundle.putString("url", Constants.URL_COMMON_PIC + type + "/" + BaseId.substring(0, 4) + ".jpg");
                        }
                        intent.putExtras(bundle);
                    }
                }
                startActivity(intent);
                break;
            case "年鉴":
                for (int j = 0; j < allTyPe.length; j++) {
                    // Yearbook and book entries carry only the product code and no cover URL.
                    if (allTyPe[j].equals("CYFD")) {
                        bundle.putString("proCode", codeTyPe[j]);
                        intent.putExtras(bundle);
                    }
                }
                startActivity(intent);
                break;
            case "图书":
                for (int j = 0; j < allTyPe.length; j++) {
                    if (allTyPe[j].equals("CMBB")) {
                        bundle.putString("proCode", codeTyPe[j]);
                        intent.putExtras(bundle);
                    }
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps a product type code to its Chinese category name by exact, case-sensitive match. The
     * initial value is always overwritten by one of the branches, and unknown codes become "其他". A
     * null type throws on the first equals.
     */
    private String parentName(String type) {
        String parentName = "会议";
        if (type.equals("CJFD")) {
            parentName = "期刊";
        } else if (type.equals("CDFD")) {
            parentName = "博士论文";
        } else if (type.equals("CMFD")) {
            parentName = "硕士论文";
        } else if (type.equals("CPFD") || type.equals("IPFD")) {
            parentName = "会议";
        } else if (type.equals("CCND")) {
            parentName = "报纸";
        } else if (type.equals("CYFD")) {
            parentName = "年鉴";
        } else if (type.equals("CMBB")) {
            parentName = "图书";
        } else if (type.equals("SNAD")) {
            parentName = "科技成果";
        } else if (type.equals("SCPD")) {
            parentName = "中国专利";
        } else if (type.equals("SOPD")) {
            parentName = "海外专利";
        } else if (type.equals("SCSF")) {
            parentName = "国家标准";
        } else if (type.equals("SCHF")) {
            parentName = "行业标准";
        } else if (type.equals("SCSD")) {
            parentName = "中国标准";
        } else if (type.equals("SOSD")) {
            parentName = "国外标准";
        } else if (type.equals("CLKC")) {
            parentName = "法律法规";
        } else if (type.equals("CRFD")) {
            parentName = "工具书";
        } else if (type.equals("NEWS")) {
            parentName = "新闻动态";
        } else if (type.equals("WWJD")) {
            parentName = "外文期刊";
        } else if (type.equals("CPRO")) {
            parentName = "科研项目";
        } else if (type.equals("CEXP")) {
            parentName = "专家";
        } else {
            parentName = "其他";
        }
        return parentName;
    }

    private void initBottom() {
        Drawable topFirst = getResources().getDrawable(R.drawable.selector_mipmap_first);
        topFirst.setBounds(0, 0, 10, 10);
        rbFirst.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topFirst, null, null);

        Drawable topOrder = getResources().getDrawable(R.drawable.selector_mipmap_order);
        topOrder.setBounds(0, 0, 10, 10);
        rbOrder.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topOrder, null, null);

        Drawable topcollect = getResources().getDrawable(R.drawable.selector_mipmap_collect);
        topcollect.setBounds(0, 0, 10, 10);
        rbCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topcollect, null, null);

        Drawable topmine = getResources().getDrawable(R.drawable.selector_mipmap_mine);
        topmine.setBounds(0, 0, 10, 10);
        rbMine.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topmine, null, null);
    }

    /**
     * 检测安装包版本
     */
    private void getVersionName() {
        // Sends a GET request with the Authorization headers and compares the latest version on
        // the server with the installed versionName. Failures are only logged, so the app carries
        // on without an update prompt.
        OkGo.<String>get(Constants.URL_GET_VERSIONNAME)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        LogUtils.e("===========最新版本名获取成功>>>>>>>>>>>>>" + response);
                        // Keeps the text after the first "_", drops its final character and
                        // removes the dots. For example, a response of "\"app_1.2.3\"" becomes
                        // "1.2.3" and then "123". Without an "_", indexOf returns -1 and the text
                        // is taken from its start.
                        versionName = response.substring(response.indexOf("_") + 1, response.length() - 1).replace(".", "");
                        try {
                            // The installed versionName is reduced the same way, for example
                            // "1.2.0" to 120; 123 > 120 opens the update dialog. Non-numeric text
                            // throws NumberFormatException, which is caught, so no dialog appears.
                            if (Integer.parseInt(versionName) > Integer.parseInt(getApkName().replace(".", ""))) {
                                showUpdateVersionDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("===========最新版本名获取失败>>>>>>>>>>>>>" + e.toString() + "   " + response);
                    }
                });
    }


    /**
     * 升级
     */
    private void showUpdateVersionDialog() {
        // show() runs before the window content is replaced because the AlertDialog installs its
        // own layout when it is first shown; setting the custom layout afterwards keeps it in
        // place.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_update);
        // Clearing this flag lets views in the custom layout bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The dialog cannot be dismissed by back or an outside tap; only the close icon or the end
        // of a download closes it.
        dialog.setCancelable(false);

        TextView txt_add = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        TextView txt_instruction = (TextView) dialog.getWindow().findViewById(R.id.txt_instruction);
        LinearLayout ll_tips = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_tips);
        LinearLayout ll_update_load = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_update_load);
        progress_update = (ProgressBar) dialog.getWindow().findViewById(R.id.progress_update);
        txt_load_num = (TextView) dialog.getWindow().findViewById(R.id.txt_load_num);
        ImageView imgClose = (ImageView) dialog.getWindow().findViewById(R.id.img_close);


        // The download starts only when both storage permissions are granted; the tips panel is
        // then swapped for the progress panel. Otherwise the permission explanation dialog is
        // shown and the update dialog stays open.
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                    ll_tips.setVisibility(View.GONE);
                    ll_update_load.setVisibility(View.VISIBLE);
                    MainActivity.this.downLoadDialog();
                } else {
                    showCancelDialog(mContext);
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * 下载安装包
     */
    private void downLoadDialog() {
        // Downloads the package into a file named from versionName, for example "123.apk", without
        // the Authorization headers. On success, the file is opened for installation only if its
        // signatures match this app; otherwise it is deleted. The update dialog is closed in both
        // cases.
        OkGo.<File>get(Constants.URL_UPDATE_VERSION)
                .execute(new FileCallback(versionName + ".apk") {
                    @Override
                    public void onSuccess(File response, Call call, Response response1) {
                        LogUtils.e("=========获取下载成功>>>>>>>>>>>>" + response.toString());
                        if (isSignedLikeThisApp(response)) {
                            openFile(response);
                        } else {
                            LogUtils.e("=========安装包签名不一致>>>>>>>>>>>>" + response.toString());
                            response.delete();
                        }
                        dialog.cancel();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=========获取下载失败>>>>>>>>>>>>" + e.toString() + "   " + response);
                        // A failed download immediately starts the same request again.
                        downLoadDialog();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        LogUtils.e("===========获取下载进度>>>>>>>>>>>>" + currentSize + "    " + totalSize + "  " + progress);
                        // progress is a fraction of the total; for example, 0.457 becomes 45 and
                        // shows "已下载 45%" (the cast truncates rather than rounds).
                        mProgress = (int) (progress * 100);
                        progress_update.setProgress(mProgress);
                        txt_load_num.setText("已下载 " + mProgress + "%");
                    }
                });
    }

    /**
     * Returns false if the archive cannot be parsed, belongs to another package, or carries no
     * signatures, or if the installed package has none. Otherwise it compares the two signature
     * sets regardless of order: installed {S1} and archive {S1} match, while archive {S1, S2} does
     * not. Any exception also yields false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void openFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //如果 8.0  并且 没有权限   申请权限
                if (!getPackageManager().canRequestPackageInstalls()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
                    }
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is the package name plus ".provider"; getUriForFile throws
            // IllegalArgumentException if no provider with that authority covers the file's
            // directory.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            LogUtils.e("=========获取下载成功>>>>>>>>>>>>小于24");
            // Below API 24 a plain file URI is passed straight to the installer.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }

    }


    /**
     * Returns the installed package's integer versionCode; a PackageManager lookup failure
     * propagates to the caller in onCreate, where it is caught.
     */
    private int getVersionCode() throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
        return pInfo.versionCode;

    }

    /**
     * Returns the installed versionName, for example "1.2.0", which getVersionName compares after
     * removing the dots.
     */
    private String getApkName() throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
        return pInfo.versionName;
    }

    private void initFragment() {
        HomeFragment homeFragment = new HomeFragment();
        OrderFragment orderFragment = new OrderFragment();
        CollectionFragment collectionFragment = new CollectionFragment();
        FindFragment findFragment = new FindFragment();
        MineFragment mineFragment = new MineFragment();

        // The list order fixes the indices used by switchFragment: 0 is home, 1 is order, 2 is
        // collection, 3 is mine. FindFragment is created but has no tab.
        mList.add(homeFragment);
        mList.add(orderFragment);
        mList.add(collectionFragment);
        mList.add(mineFragment);

        // Shows the home fragment, index 0, in the layout container on startup.
        FragmentHelper.switchFragment(getSupportFragmentManager(), mList, 0, R.id.layout_container, 0, 0);
    }

    private void initListener() {
        // Maps each tab's radio button id to its index in mList; these indices must stay in step
        // with the order in which initFragment adds the fragments.
        radioGroupMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_collect:
                        FragmentHelper.switchFragment(getSupportFragmentManager(), mList, 2, R.id.layout_container, 0, 0);
                        break;
                    case R.id.rb_first:
                        FragmentHelper.switchFragment(getSupportFragmentManager(), mList, 0, R.id.layout_container, 0, 0);
                        break;
                    case R.id.rb_mine:
                        FragmentHelper.switchFragment(getSupportFragmentManager(), mList, 3, R.id.layout_container, 0, 0);
                        break;
                    case R.id.rb_order:
                        FragmentHelper.switchFragment(getSupportFragmentManager(), mList, 1, R.id.layout_container, 0, 0);
                        break;
                }
            }
        });
    }

    /**
     * 切换回首页
     */
    public void jumpToHome() {
        // Shows index 0 and moves the check back to the home tab. Checking rbFirst also fires the
        // radio group listener, which switches to index 0 again.
        FragmentHelper.switchFragment(getSupportFragmentManager(), mList, 0, R.id.layout_container, 0, 0);
        rbCollect.setChecked(false);
        rbFirst.setChecked(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("===========运行onPause>>>>>>>>>>>>>");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("===========运行onDestroy>>>>>>>>>>>>>");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the home tab the selected BackHandledFragment (the H5 home page's web history)
            // handles back first. Otherwise a second back press within 2000 ms ends the process,
            // and any slower press only shows the toast and restarts the window.
            if (rbFirst.isChecked() && mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {
                return true;
            }
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "呀~再按一次返回键就退出啦", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Fragments call this to register; both back-key paths then ask this fragment first.
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {

        // The registered fragment consumes the press first. If it does not, a pending fragment
        // back stack entry is popped, and only with an empty stack does the default behaviour run.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Only the value 0 shows the no-network toast; other values are passed to the base class
        // and nothing more.
        if (netMobile == 0) {
            UIUtils.showCommonToast(R.mipmap.emptypage_nowifi_background);
        }
    }

    /**
     * Permission explanation dialog created by showCancelDialog. getPermissionOk cancels it, which
     * is sound because checkPermission is only reached from this dialog's submit button.
     */
    private AlertDialog mDialog;

    private void checkPermission() {
        // Request code 100 ties this request to the methods annotated with @PermissionSuccess and
        // @PermissionFail for code 100.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionGen call whichever annotated method matches the
        // request code; the 6666 install request has no annotated handler here.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void getPermissionOk() {
        LogUtils.e("===========PermissionSuccess>>>>>>>>>>>>");
        mDialog.cancel();
    }

    @PermissionFail(requestCode = 100)
    public void getPermissionFail() {
        LogUtils.e("===========PermissionFail>>>>>>>>>>>>");
        // On denial the system settings screen is opened so the user can grant storage access
        // there; the explanation dialog stays open behind it.
        Intent localIntent = new Intent("android.settings.SETTINGS");
        startActivity(localIntent);

            }

    public void showCancelDialog(Context context) {


        // Uses the same show-then-replace-content pattern as the update dialog. The submit button
        // starts the storage permission request, and the cancel button only closes the dialog.
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mDialog.getWindow().setContentView(R.layout.dialog_cancle);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txt_tips = (TextView) mDialog.getWindow().findViewById(R.id.txt_tips);
        txt_tips.setText(getString(R.string.apply_cancle));
        TextView cancelButton = (TextView) mDialog.getWindow().findViewById(R.id.dialog_cancle);
        TextView dialog_submit = (TextView) mDialog.getWindow().findViewById(R.id.dialog_submit);
        dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    private void showCancelDialog() {
        // Delegates to DialogUtils with the activity context instead of building the dialog here.
        DialogUtils.showCancleDialog(mContext);
    }

}
