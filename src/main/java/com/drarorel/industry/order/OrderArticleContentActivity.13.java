package com.drarorel.industry.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.NetworkUtils;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.StringUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.drarorel.industry.mine.bean.InstitutionUserBean;
import com.drarorel.industry.order.orderModel.VerifyDownPermissionBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import download.TaskInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {

    private String mDiscNo = "";
    private String mFileName;
    private String mTypeStr = "";
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private DownLoadManager manager;
    private String mAuthorName = "";
    private String mTitleName = "";
    private String mTableName;
    private String mDownProductCode;
    /**
     * Kept as text because it is passed to addTask as a string.
     */
    private String mDownLoadCounts = "0";
    private String mWlymPage = "";
    private String mPubTime = "";
    private String mProductCode;
    private TextView mTitleView;
    private TextView mTxtLook;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mDownloadBtn;
    private LinearLayout mDownloading;
    private LinearLayout mDownloadFinish;
    private LinearLayout mLlEpubDown;
    private LinearLayout downloadingEpub;
    private LinearLayout downloadFinishEpub;
    private String mYear = "";
    private Context mContext = this;
    private String yearValue = "";
    private String openData = "";
    private List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.DownloadFieldInfosBean> downloadFieldInfos = new ArrayList<>();
    /**
     * 0 selects the CAJ format and buttons; any other value selects EPUB.
     */
    private int count = 0;
    /**
     * 1 means open in the online reader rather than download.
     */
    private int readFlag = 0;
    private boolean isRead = true;
    private List<InstitutionUserBean> instituList = new ArrayList<>();
    public Dialog loadingDialog;
    private List<String> listAgoAffiliate = new ArrayList<>();
    private List<String> listAgoAccount = new ArrayList<>();
    private AlertDialog dialog;


    /**
     * Asks the server whether the current user may read or download this article. Type is sent as
     * DownloadType, and the result decides what happens next in the callback.
     */
    private void verifyAndDownFile(String type) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("UserId", UIUtils.getUserId());
        param.put("ProductCode", mDownProductCode);
        param.put("TableName", mTableName);
        param.put("FileName", mFileName);
        param.put("YEAR", mYear);
        param.put("DownloadFieldInfos", downloadFieldInfos);
        param.put("TitleName", mTitleName);
        param.put("DownloadType", type);

        LogUtils.e("==========传参>>>>>>>>>>>" + new Gson().toJson(param));
        // The body is the JSON of the LinkedHashMap, so keys are sent in insertion order.
        // DownloadFieldInfos is serialized as a JSON array of its beans, and an empty list becomes
        // [].
        OkGo.<String>post(Constants.URL_VERIFY_PERMISSION)
                .headers(headers)
                .upJson(new Gson().toJson(param))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("===========获取验证权限成功>>>>>>>>>>>>>>" + s);
                        VerifyDownPermissionBean bean = AppApplication.getGson().fromJson(s, VerifyDownPermissionBean.class);
                        // A granted permission still needs a live connection. CXCG items are
                        // fetched and opened directly; other types either open the online reader
                        // (readFlag 1) or queue a file download.
                        if (bean.isHasDownloadPermission()) {
                            if (EmptyLayout.isConnectivity(mContext)) {
                                if (mTypeStr.equals("CXCG")) {
                                    downloadCXCG();
                                } else {
                                    if (readFlag == 1) {
                                        String read_url;
                                        // CAPJ_PUB articles use a separate reader endpoint. Both
                                        // URLs carry the same query string, and only the base
                                        // differs.
                                        if (mDiscNo.equals("CAPJ_PUB")) {
                                            read_url = Constants.URL_ReadOnlineForCAPJArticle + "?"
                                                    + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName
                                                    + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId() + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                                        } else {
                                            read_url = Constants.URL_ReadOnlineArticle + "?"
                                                    + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName
                                                    + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId() + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                                        }
                                        ReaderUtils.getInstence(OrderArticleContentActivity.this).openFile(read_url, mTitleName, loadingDialog);
                                    } else {
                                        downloadCaj();
                                    }
                                }
                            } else {
                                Toast.makeText(OrderArticleContentActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mEmptyLayout.setErrorType(4);
                            if (mTypeStr.equals("CXCG")) {
                                mTxtLook.setText("原文阅读");
                                UIUtils.showToast("您没有阅读权限");
                            } else {
                                UIUtils.showToast("您没有下载权限");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        //获取权限失败
                        LogUtils.e("===========获取验证权限失败>>>>>>>>>>>>>>" + e.toString() + "   " + response);
                        // The loading dialog is only shown for the online-read path, so it is
                        // dismissed only when readFlag is 1; the download path has no dialog to
                        // close here.
                        if (readFlag == 1) {
                            loadingDialog.dismiss();
                        }
                        isRead = true;
                        mEmptyLayout.setErrorType(4);
                        if (mTypeStr.equals("CXCG")) {
                            mTxtLook.setText("原文阅读");
                        } else {
                            // count picks which button group to restore: 0 is the CAJ group,
                            // anything else is the EPUB group. This matches the branch in
                            // downloadCaj, so both must keep the same rule.
                            if (count == 0) {
                                mDownloadBtn.setVisibility(View.VISIBLE);
                                mDownloading.setVisibility(View.GONE);
                                mDownloadFinish.setVisibility(View.GONE);
                            } else {
                                mLlEpubDown.setVisibility(View.VISIBLE);
                                downloadingEpub.setVisibility(View.GONE);
                                downloadFinishEpub.setVisibility(View.GONE);
                            }
                        }
                        // A null response means no HTTP reply arrived at all, so there is no code
                        // to branch on; only the generic failure toast is shown.
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        // These status codes come from the permission service. 637 asks the user
                        // to log in again, and the long list below asks for an industry login.
                        // This list has 639 in it, which the list in addToMyDownLoad does not, so
                        // keep the two lists in step on purpose.
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908 || response.code() == 905 || response.code() == 639) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else if (response.code() == 662) {
                            if (mTypeStr.equals("CXCG")) {
                                UIUtils.showToast("您没有阅读权限");
                            } else if (readFlag == 1) {
                                UIUtils.showToast("您没有阅读权限");
                            } else {
                                UIUtils.showToast("您没有下载权限");
                            }
                        } else if (response.code() == 664) {
                            // Codes 664, 665, 668 and 689 each map to a fixed message. Any code
                            // not listed falls through to the generic failure image toast.
                            UIUtils.showToast("并发量已满，请稍后尝试");
                        } else if (response.code() == 665) {
                            UIUtils.showToast("您的IP地址不在许可范围之内！");
                        } else if (response.code() == 668) {
                            UIUtils.showToast("账户余额不足");
                        } else if (response.code() == 689) {
                            UIUtils.showToast("对不起，您的操作太过频繁！");
                        } else if (response.code() == 690) {
                            if (readFlag == 1) {
                                UIUtils.showToast("权限验证超时");
                            } else {
                                UIUtils.showToast("权限验证超时，请删除重新下载");
                            }
                        } else if (response.code() == 900) {
                            showRelativeDialog("INSTITUTION");
                        } else {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }
                });
    }

    /**
     * Fetches the CXCG file straight to storage and opens it locally. isRead is set back to true
     * on both success and failure, so another read can start.
     */
    private void downloadCXCG() {
        OkGo.<File>get(Constants.URL_DOWNLOAD + "?"
                + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName
                + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId() + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage)
                .headers(headers)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        mEmptyLayout.setErrorType(4);
                        isRead = true;
                        mTxtLook.setText("原文阅读");
                        ReaderUtils.getInstence(OrderArticleContentActivity.this).openFile(file.getPath(), "", null);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        isRead = true;
                        mEmptyLayout.setErrorType(4);
                        mTxtLook.setText("原文阅读");
                        // Null means no HTTP reply. Every coded failure, 661 included, shows the
                        // same cannot-read message.
                        if (response == null) {
                            UIUtils.showToast("请求超时");
                        } else if (response.code() == 661) {
                            UIUtils.showToast("暂不能阅读");
                        } else {
                            UIUtils.showToast("暂不能阅读");
                        }
                    }
                });
    }
    /**
     * Queues the file with the download manager and records it on the server. The non-WiFi toast
     * only warns; it does not stop the download.
     */
    private void downloadCaj() {
        if (!NetworkUtils.isWiFiConnected(mContext)) {
            UIUtils.showToast("您现在在非WiFi网络环境下下载");
        }
        TaskInfo taskInfo = new TaskInfo();
        // The visible title is used as both file name and task ID, so two articles with the same
        // title share one task ID.
        taskInfo.setFileName(mTitleView.getText().toString());
        taskInfo.setTaskID(mTitleView.getText().toString());
        taskInfo.setOnDownloading(true);
        taskInfo.setFinished(false);
        try {
            // count 0 queues the CAJ file and any other value the EPUB file. Only fileType and the
            // extension differ between the two URLs.
            if (count == 0) {
                String url = Constants.URL_DOWNLOAD + "?"
                        + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId()
                        + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                // The date passed to the task is the first non-empty of mPubTime, yearValue and
                // openData, in that order. If all three are empty, no task is added, but
                // addToMyDownLoad and the refresh event still run.
                if (!mPubTime.equals("")) {
                    manager.addTask(mTitleName + ".caj", url, mTitleName, mAuthorName, mDownLoadCounts, mPubTime);
                } else if (!yearValue.equals("")) {
                    manager.addTask(mTitleName + ".caj", url, mTitleName, mAuthorName, mDownLoadCounts, yearValue);
                } else if (!openData.equals("")) {
                    manager.addTask(mTitleName + ".caj", url, mTitleName, mAuthorName, mDownLoadCounts, openData);
                }
            } else {
                String url = Constants.URL_DOWNLOAD + "?"
                        + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName + "&fileType=" + "epub" + "&userId=" + UIUtils.getUserId()
                        + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                if (!mPubTime.equals("")) {
                    manager.addTask(mTitleName + ".epub", url, mTitleName, mAuthorName, mDownLoadCounts, mPubTime);
                } else if (!yearValue.equals("")) {
                    manager.addTask(mTitleName + ".epub", url, mTitleName, mAuthorName, mDownLoadCounts, yearValue);
                } else if (!openData.equals("")) {
                    manager.addTask(mTitleName + ".epub", url, mTitleName, mAuthorName, mDownLoadCounts, openData);
                }
            }
            // The server-side record and the refresh event are sent only after addTask returns
            // without throwing.
            addToMyDownLoad();
            // The plain string "download_refresh" is the event key, so subscribers must match this
            // exact text.
            EventBus.getDefault().post("download_refresh");
        } catch (Exception e) {
            LogUtils.e("=====downloadCaj>>>>>>>" + e.toString());
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
            UIUtils.showToast("返回上一页面重试");
        }
    }

    /**
     * 添加至我的下载
     */
    private void addToMyDownLoad() {
        // Records the download in the user's list on the server. This is a side record; the
        // success branch changes nothing in the UI.
        OkGo.<String>post(Constants.URL_ADD_MYDOWNLOAD)
                .headers(headers)
                .upJson(requestJson())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=========添加下载成功>>>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("Status").equals("true")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=========添加下载失败>>>>>>>>" + e.toString() + "  " + response);
                        // With no reply there is nothing to report, so the method returns
                        // silently, unlike the other handlers, which show a toast.
                        if (response == null) {
                            return;
                        }
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908 || response.code() == 905) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        }
                    }
                });
    }

    /**
     * 获取用户关联机构列表
     */
    private void getUserInstitution() {
        // params is a shared field, so it is cleared first to stop values from an earlier request
        // leaking into this one.
        params.clear();
        params.put("userId", UIUtils.getUserId());
        OkGo.<String>get(Constants.URL_INSTITUTION_USER_RELATE)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============获取关联机构成功>>>>>>>>>>>>>>" + s);
                        // A literal [] body means the user has no linked institution, so the
                        // institution dialog is shown instead of parsing.
                        if (!s.equals("[]")) {
                            try {
                                // The list is rebuilt from scratch on each success, so repeated
                                // calls do not pile up duplicates.
                                instituList.clear();
                                JSONArray jsonArray = new JSONArray(s);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    InstitutionUserBean bean = new InstitutionUserBean();
                                    bean.setAccount(jsonObject.optString("Account"));
                                    bean.setId(jsonObject.optInt("Id"));
                                    bean.setIsCurrentAssociated(jsonObject.optBoolean("IsCurrentAssociated"));
                                    bean.setName(jsonObject.optString("Name"));
                                    instituList.add(bean);
                                }
                                listAgoAffiliate.clear();
                                listAgoAccount.clear();
                                // The currently linked institution's account is saved under
                                // CurrentAssociated. All the others go into the two parallel
                                // lists, which stay index-aligned: the name at i matches the
                                // account at i. If several entries are marked current, the last
                                // one saved wins.
                                for (int i = 0; i < instituList.size(); i++) {
                                    if (instituList.get(i).isIsCurrentAssociated()) {
                                        SelfSharedPreferences.getInstance(mContext).Save("CurrentAssociated", instituList.get(i).getAccount());
                                    } else {
                                        listAgoAffiliate.add(instituList.get(i).getName());
                                        listAgoAccount.add(instituList.get(i).getAccount());
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showRelativeDialog("INSTITUTION");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=============获取关联机构失败>>>>>>>>>>>>>>" + e.toString() + "    " + response);
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }
                });
    }

    /**
     * Builds the no-permission dialog by hand. show() must come before getWindow().setContentView,
     * or the layout and its views are not in place yet.
     */
    private void showInstitutionDialog() {
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // An empty ColorDrawable removes the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());//消除边框
        dialog.getWindow().setContentView(R.layout.dialog_ip);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtAdd = dialog.getWindow().findViewById(R.id.txt_add);
        TextView txtInstruction = dialog.getWindow().findViewById(R.id.txt_instruction);
        txtInstruction.setText("该机构没有此行业的下载权限");
        txtAdd.setText("切换行业");
        ImageView img_close = dialog.getWindow().findViewById(R.id.img_close);
        // Both the switch-industry button and the close icon only cancel the dialog.
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

}
