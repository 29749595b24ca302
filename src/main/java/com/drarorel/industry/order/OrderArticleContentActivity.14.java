package com.drarorel.industry.order;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.SiNaUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.mine.ui.MineAffiliatesActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one ordered article. Its CAJ and EPUB download rows, favourite state and share
 * results are driven by EventBus string messages and network callbacks, so every handler here runs
 * on the main thread and only toggles views.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private EmptyLayout mEmptyLayout;

    /*======= UI layout === start ======*/
    private TextView mTitleView, mTxtLook;//标题以及内容
    /**
     * The four CAJ download views work as a set. Each state change makes exactly one of them
     * VISIBLE and the other three GONE, and any new state must keep that rule.
     */
    private LinearLayout mDownloadBtn, mDownloading, mDownloadFinish, mCannotDownload;
    /**
     * This is the EPUB counterpart of the CAJ set and follows the same one-visible rule.
     */
    private LinearLayout mLlEpubDown, downloadingEpub, downloadFinishEpub, cannotDownloadEpub;
    private String mFileName, mTableName;

    /*======= UI layout === end ======*/
    private DownLoadManager manager;
    private String mTypeStr = "";
    private ImageView mImgCollect;//收藏
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private boolean isFlagCollect = false;
    private String mTitleName = "";
    private Context mContext = this;
    /**
     * Chooses which download row a state change applies to. A value of 0 means the CAJ views, and
     * any other value means the EPUB views.
     */
    private int count = 0;
    private AlertDialog dialog;
    private AlertDialog mDialog;
    /**
     * Set to false before a CXCG download begins. Outside this class the flag is only ever
     * written, never read.
     */
    private boolean isRead = true;

    /**
     * Builds the confirmation dialog. With type "INSTITUTION" it offers to link an institution.
     * With any other type it confirms that the balance is enough and starts a download. A null
     * type throws on equals.
     */
    private void showRelativeDialog(final String type) {
        dialog = new AlertDialog.Builder(mContext).create();
        //点击外部可以退出
        dialog.show();
        // A plain ColorDrawable replaces the default dialog frame so the custom layout is drawn
        // without the system background. The layout is set only after show(), because the window
        // content is replaced at that point.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //自定义界面
        dialog.getWindow().setContentView(R.layout.dialog_ip);
        // Clearing ALT_FOCUSABLE_IM lets the soft keyboard appear over this dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtContent = dialog.getWindow().findViewById(R.id.txt_add);
        TextView txtInstruction = dialog.getWindow().findViewById(R.id.txt_instruction);
        if (type.equals("INSTITUTION")) {
            txtInstruction.setText("您暂未关联机构，去关联");
            txtContent.setText("确定");
        } else {
            txtInstruction.setText("您账户余额充足，可以下载");
            txtContent.setText("确定下载");
        }
        ImageView mClose = dialog.getWindow().findViewById(R.id.img_close);
        txtContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("INSTITUTION")) {//去关联
                    Intent intent = new Intent(mContext, MineAffiliatesActivity.class);
                    startActivity(intent);
                } else {
                    // CXCG items take their own download path. A loading layout replaces the
                    // detail view, and the CAJ/EPUB rows are not switched into the downloading
                    // state.
                    if (mTypeStr.equals("CXCG")) {
                        isRead = false;
                        mEmptyLayout.setBackgroundResource(0);
                        mEmptyLayout.setErrorType(2);
                        mTxtLook.setText("请稍后...");
                        downloadCXCG();
                    } else {
                        // Switching to the downloading views before the request starts prevents a
                        // second tap on the download button while the download is in flight.
                        if (count == 0) {
                            mDownloadBtn.setVisibility(View.GONE);
                            mDownloading.setVisibility(View.VISIBLE);
                            mDownloadFinish.setVisibility(View.GONE);
                            mCannotDownload.setVisibility(View.GONE);
                        } else { //epub
                            mLlEpubDown.setVisibility(View.GONE);
                            downloadingEpub.setVisibility(View.VISIBLE);
                            cannotDownloadEpub.setVisibility(View.GONE);
                            downloadFinishEpub.setVisibility(View.GONE);
                        }
                        downloadCaj();
                    }
                }
                // The dialog is cancelled after every choice, including the "link institution"
                // branch, which only starts another activity.
                dialog.cancel();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // requestJson() is built twice, once for this log line and once for the body, so it must
        // give the same result on both calls.
        LogUtils.e("=============requestCommonJson>>>>>>>>>>>" + requestJson());
        OkGo.post(Constants.URL_ADD_COLLECT)
                .headers(headers)
                .upJson(requestJson())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=========收藏成功>>>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String strJson = jsonObject.optString("Status");
                            // Status is compared as the string "true". A missing Status gives an
                            // empty string from optString and counts as failure.
                            if (strJson.equals("true")) {
                                isFlagCollect = true;
                                // "cancle" is broadcast after both adding and removing a
                                // favourite, so subscribers elsewhere can refresh their favourite
                                // lists.
                                EventBus.getDefault().post("cancle");
                                mImgCollect.setImageResource(R.mipmap.detail_collection_selected);
                                UIUtils.showToast("收藏成功");
                            } else {
                                UIUtils.showToast("收藏失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=========收藏失败>>>>>>>>" + e.toString() + "  " + response);
                        if (response == null) UIUtils.showToast("收藏失败");
                        else {
                            // 637 asks the user to log in again. The codes listed next mean the
                            // industry-account login is invalid. A null response means no HTTP
                            // reply arrived, so only a failure toast is shown.
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showToast("收藏失败");
                            }
                        }
                    }
                });
    }

    /**
     * 收藏取消
     */
    private void deleteCollection() {
        // params is a shared field, so it is cleared first to stop values left over from an
        // earlier request being sent with this one.
        params.clear();
        params.put("fileName", mFileName);
        params.put("userName", UIUtils.getAccount());
        params.put("industryCode", UIUtils.getIndustryCode());
        OkGo.post(Constants.URL_DELETE_COLLECT)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======收藏取消成功>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String strJson = jsonObject.optString("Status");
                            if (strJson.equals("true")) {
                                isFlagCollect = false;
                                EventBus.getDefault().post("cancle");
                                mImgCollect.setImageResource(R.mipmap.detail_collection_normal);
                                UIUtils.showToast("取消成功");
                            } else {
                                UIUtils.showToast("取消失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======收藏取消失败>>>>>>" + e.toString() + "  " + response);
                        if (response == null) UIUtils.showToast("取消失败");
                        else {
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showToast("取消失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void onComplete() {
        UIUtils.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        UIUtils.showToast("分享失败");
    }

    @Override
    public void onCancel() {
        UIUtils.showToast("分享取消");
    }

    public void checkPermission() {
        // Request code 100 must match the @PermissionSuccess and @PermissionFail handlers below,
        // because PermissionGen routes results by this code.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen needs the raw result forwarded here so it can call the annotated handlers
        // for code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /*
     * 申请存储卡读写操作权限
     * */
    @PermissionSuccess(requestCode = 100)
    public void getPermissionOk() {
        LogUtils.e("===========PermissionSuccess>>>>>>>>>>>>");
        // mDialog is set only by showCancelDialog. If the permission is granted without that
        // dialog ever being shown, this line throws.
        mDialog.cancel();
    }

    @PermissionFail(requestCode = 100)
    public void getPermissionFail() {
        LogUtils.e("===========PermissionFail>>>>>>>>>>>>");
        // On denial the user is sent to the general Settings screen, not to this app's permission
        // page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * The parameter mContext hides the field of the same name. The dialog uses whichever context
     * is passed in.
     */
    public void showCancelDialog(final Context mContext) {
        mDialog = new AlertDialog.Builder(mContext).create();
        //点击外部可以退出
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //自定义界面
        mDialog.getWindow().setContentView(R.layout.dialog_cancle);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtTips = mDialog.getWindow().findViewById(R.id.txt_tips);
        txtTips.setText(getString(R.string.apply_tex));
        TextView txtCancle = mDialog.getWindow().findViewById(R.id.dialog_cancle);
        TextView txtSubmit = mDialog.getWindow().findViewById(R.id.dialog_submit);

        //申请权限
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        //回收资源
        CAJReaderManager.Instance().shutdown(this);
        // Pending reader-handler messages are removed so that none of them run after this activity
        // is gone.
        ReaderUtils.getInstence(OrderArticleContentActivity.this).handler.removeCallbacksAndMessages(null);
        // unregister must match a register call on this instance. Unregistering without one is
        // rejected by EventBus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data != null)
            LogUtils.e("=====requestCode>>>>>>" + requestCode + "   " + data.toString());
        LogUtils.e("=====requestCode>>>>>>" + requestCode);
        // Code 0 is the return from the CAJ reader. The reader session is closed only when a file
        // handle is open, and curHandle is then set to null so the close is not repeated.
        if (requestCode == 0) {
            CAJReaderManager.Instance().onReaderActivityResult(resultCode, data);
            //有打开文件才执行退出操作
            if (ReaderUtils.getInstence(this).curHandle != null) {
                ReaderUtils.getInstence(this).curHandle.isDownloadComplete();
                CAJReaderManager.Instance().close(ReaderUtils.getInstence(this).curHandle);
                ReaderUtils.getInstence(this).curHandle = null;
                CAJReaderManager.Instance().shutdown(this);
                ReaderUtils.getInstence(this).handler.removeCallbacksAndMessages(null);
            }
        } else if (requestCode == 2) {
            // -1 equals Activity.RESULT_OK. On that result, data is dereferenced without a null
            // check.
            if (resultCode == -1) {
                String pathName = data.getStringExtra("PathName");
                if (pathName != null && pathName.length() > 0) {
                    ReaderUtils.getInstence(OrderArticleContentActivity.this).openFile(pathName, "", null);
                }
            }
        } else if (requestCode == 110) {//详情界面刷新
            mEmptyLayout.setErrorType(2);
            requestDetails();
        } else if (requestCode == 32973) {
            // The Weibo authorize result is handed to a fresh SiNaUtils instance created here for
            // that purpose.
            SiNaUtils siNaUtils = new SiNaUtils(this, true);
            siNaUtils.mWbApi.authorizeCallback(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every download outcome arrives as a plain string on the main thread. Unknown strings are
     * ignored, and a null msg throws on equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (msg.equals("down_verify_password")) {
            DialogUtils.showUpdataDialog(mContext);
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
        } else if (msg.equals("file_exist")) {
            UIUtils.showToast("文件已被您加入我的下载，请去我的下载继续下载");
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
        } else if (msg.equals("socket_time_out")) {
            UIUtils.showToast("请求超时，点击再试");
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
        } else if (msg.equals("down_finishDown")) { //下载完成添加到下载列表中
            if (count == 0) {
                mDownloadBtn.setVisibility(View.GONE);
                mDownloading.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.VISIBLE);
                // When a download finishes, "return_data_caj" is posted so the row is rebuilt from
                // the manager's stored state, not from this guess.
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.GONE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("return_data_epub");
            }
            UIUtils.showToast("下载完成并添加至下载列表");
        } else if (msg.equals("down_login_again")) {//下载失败需要重新登录
            DialogUtils.showDialog(mContext, getString(R.string.login_again));
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                //刷新界面
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_epub");
            }
        } else if (msg.equals("down_login_time_out")) {//token时间超时
            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_epub");
            }
        } else if (msg.equals("down_no_right")) {//没有权限下载
            Toast.makeText(mContext, "暂不支持下载", Toast.LENGTH_SHORT).show();
            // The failed task is removed using the on-screen title text as its key, so the title
            // view must hold the same name the task was queued under.
            manager.deleteTask(mTitleView.getText().toString());
            EventBus.getDefault().post("download_refresh");

            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                //刷新界面
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_epub");
            }
        } else if (msg.equals("login")) {
            // Logging in and logging out both rebuild the request headers, so later requests carry
            // the current account's credentials.
            initHeaders();
        } else if (msg.equals("login_out")) {
            initHeaders();
        } else if (msg.equals("return_data_caj")) {
            // The state is looked up by the file name "<title>.caj". For example, the title "Foo"
            // is looked up as "Foo.caj". The result -1 shows the finished view, 0 shows the
            // download button, and 1 runs the permission checks.
            int download_status = manager.getAttachmentState(mTitleName + ".caj", mTitleName, null);
            if (download_status == -1) {
                mDownloadBtn.setVisibility(View.GONE);
                mDownloading.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.VISIBLE);
            } else if (download_status == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else if (download_status == 1) {
                // With state 1, if the table name or type is still null, no view is changed and
                // the row keeps its previous state.
                if (mTableName != null && mTypeStr != null) {
                    //多种下载类型的权限判断
                    if (mTableName.contains("TEMP")) {//不能下载
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mCannotDownload.setVisibility(View.VISIBLE);
                        mDownloadFinish.setVisibility(View.GONE);
                    } else {
                        if (isDown(mTypeStr)) { //可以下载
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            mDownloading.setVisibility(View.GONE);
                            mDownloadFinish.setVisibility(View.GONE);
                            mCannotDownload.setVisibility(View.GONE);
                        } else { //不允许下载
                            mDownloadBtn.setVisibility(View.GONE);
                            mDownloading.setVisibility(View.GONE);
                            mCannotDownload.setVisibility(View.VISIBLE);
                            mDownloadFinish.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (msg.equals("return_data_epub")) {
            // This is the same state mapping as for CAJ, but keyed by "<title>.epub".
            int download_status_pdf = manager.getAttachmentState(mTitleName + ".epub", mTitleName, null);
            if (download_status_pdf == -1) {
                mLlEpubDown.setVisibility(View.GONE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.VISIBLE);
            } else if (download_status_pdf == 0) {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
            } else if (download_status_pdf == 1) {
                if (mTableName != null && mTypeStr != null) {
                    //多种下载类型的权限判断
                    if (mTableName.contains("TEMP")) {//不能下载
                        mLlEpubDown.setVisibility(View.GONE);
                        downloadingEpub.setVisibility(View.GONE);
                        downloadFinishEpub.setVisibility(View.GONE);
                        cannotDownloadEpub.setVisibility(View.VISIBLE);
                    } else {
                        if (isDown(mTypeStr)) { //可以下载
                            mLlEpubDown.setVisibility(View.VISIBLE);
                            downloadingEpub.setVisibility(View.GONE);
                            downloadFinishEpub.setVisibility(View.GONE);
                            cannotDownloadEpub.setVisibility(View.GONE);
                        } else { //不允许下载
                            mLlEpubDown.setVisibility(View.GONE);
                            downloadingEpub.setVisibility(View.GONE);
                            downloadFinishEpub.setVisibility(View.GONE);
                            cannotDownloadEpub.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the type codes that may be downloaded. CXCG is not in the list, because it is
     * downloaded through the dialog's separate branch.
     */
    private boolean isDown(String typeStr) {
        return typeStr.equals("CJFD") || typeStr.equals("CDMD") || typeStr.equals("CDFD")
                || typeStr.equals("CMFD") || typeStr.equals("CIPD") || typeStr.equals("CPFD")
                || typeStr.equals("IPFD") || typeStr.equals("CCND") || typeStr.equals("CYFD")
                || typeStr.equals("SCHF") || typeStr.equals("SCPD") || typeStr.equals("SNAD")
                || typeStr.equals("CLKL") || typeStr.equals("CLKC");
    }

    /**
     * Lists the type codes treated as having references. The list is a subset of both isDown and
     * isSimilar.
     */
    private boolean isReference(String typeStr) {
        return typeStr.equals("CJFD") || typeStr.equals("CDFD") || typeStr.equals("CMFD")
                || typeStr.equals("CPFD") || typeStr.equals("IPFD");

    }

    /**
     * Lists the type codes treated as having similar items. Unlike isDown, it includes SOPD, SCSF
     * and CXCG and leaves out CDMD and CIPD.
     */
    private boolean isSimilar(String typeStr) {
        return typeStr.equals("CJFD") || typeStr.equals("CDFD") || typeStr.equals("CMFD")
                || typeStr.equals("CPFD") || typeStr.equals("IPFD") || typeStr.equals("CCND")
                || typeStr.equals("CYFD") || typeStr.equals("CLKL") || typeStr.equals("SNAD")
                || typeStr.equals("SCPD") || typeStr.equals("SOPD") || typeStr.equals("CLKC")
                || typeStr.equals("SCSF") || typeStr.equals("SCHF") || typeStr.equals("CXCG");
    }
}
