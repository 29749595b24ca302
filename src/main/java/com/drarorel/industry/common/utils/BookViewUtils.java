/*
 * Checks whether the user may view a book file and, if allowed, opens it in BookPdfActivity.
 * isPreviewBook sends a GET with the industry, product and file name. On a reply with a
 * download-field list, it serializes that list to JSON and hands it to verifyAndDownFile, which
 * POSTs the user, product, file, year and that JSON to the permission endpoint. Both requests
 * share the singleton's single headers and params objects, and each request method clears params
 * first. Every failure path, and every reply to the second request, resets the EmptyLayout to
 * error type 4 on a white background before showing a toast, a dialog or the activity.
 */
package com.drarorel.industry.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.BookReadBean;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.mine.ui.MineAffiliatesActivity;
import com.drarorel.industry.order.BookPdfActivity;
import com.drarorel.industry.order.orderModel.VerifyDownPermissionBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BookViewUtils {
    private static BookViewUtils bookViewUtils;
    private Context mContext;
    private EmptyLayout emptyLayout;
    private AlertDialog dialog;
    private BookReadBean bookReadBean;
    /**
     * Holds the download-field list from the latest preview-check reply.
     */
    private List<BookReadBean.ContextBean.ComponentBean.DownloadFieldInfosBean> beanList = new ArrayList<>();
    /**
     * Shared by both requests; cleared and refilled each time, so a request carries only the
     * parameters put just before it.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    public BookViewUtils(Context context, EmptyLayout layout) {
        this.mContext = context;
        this.emptyLayout = layout;
        headers.clear();
        // The Authorization header is built here and rebuilt at the start of each preview check,
        // so later login-token or key changes are picked up.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),
                UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
    }

    /**
     * Singleton: context and layout are replaced with the arguments of the latest call.
     */
    public static BookViewUtils getInstence(Context context, EmptyLayout layout) {
        if (bookViewUtils == null) {
            // The lock is taken only while no instance exists; the second null check stops two
            // threads that both saw null from each constructing one.
            synchronized (BookViewUtils.class) {
                if (bookViewUtils == null) {
                    bookViewUtils = new BookViewUtils(context, layout);
                }
            }
        }
        // Reassigned on every call, so the callbacks below act on the screen of the most recent
        // caller.
        bookViewUtils.mContext = context;
        bookViewUtils.emptyLayout = layout;
        return bookViewUtils;
    }

    public void isPreviewBook(final String productCode, final String filename, final String page_start, final String page_end, final String title,final String year) {
        params.clear();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),
                UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        //行业代码
        params.put("industryCode", UIUtils.getIndustryCode(), new boolean[0]);
        //产品代码
        params.put("productCode", productCode, new boolean[0]);
        //文件名
        params.put("fileName", filename, new boolean[0]);
        // The callbacks reach emptyLayout and mContext through fields, so a getInstence call made
        // before the reply arrives redirects the result to the newer screen.
        OkGo.get(Constants.URL_ISBOOK)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("==========判断能否预览图书>>>>>>>>>"+s);
                        bookReadBean = AppApplication.getGson().fromJson(s, BookReadBean.class);
                        // If any of the checked fields is null, the loading layout is cleared
                        // and a message is shown.
                        if (bookReadBean != null && bookReadBean.getContext() != null && bookReadBean.getContext().getComponent() != null && bookReadBean.getContext().getComponent().getDownloadFieldInfos() != null) {
                            // The reply's list replaces the previous one and is re-serialized to
                            // JSON so it can travel as one form field.
                            beanList = bookReadBean.getContext().getComponent().getDownloadFieldInfos();
                            String downloadFieldJson = new Gson().toJson(beanList);
                            // page_start, page_end, title and year are only passed on to the next
                            // step.
                            verifyAndDownFile(productCode,filename,downloadFieldJson,page_start,page_end,title,year);
                        } else {
                            // Same error type and white background as the onError path, ending the
                            // loading display.
                            emptyLayout.setErrorType(4);
                            emptyLayout.setBackgroundResource(R.color.bg_color_white);
                            UIUtils.showToast("获取验证权限失败，请稍后尝试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling still runs before the layout is
                        // reset.
                        super.onError(call, response, e);
                        emptyLayout.setErrorType(4);
                        emptyLayout.setBackgroundResource(R.color.bg_color_white);
                        UIUtils.showToast("请求超时");
                    }
                });
    }
    private void verifyAndDownFile(String productCode,final String filename, String downloadFieldJson, final String page_start, final String page_end, final String title, final String year) {
        params.clear();
        //用户ID
        params.put("UserId", UIUtils.getUserId(), new boolean[0]);
        //产品代码
        params.put("ProductCode", productCode, new boolean[0]);
        //文件名
        params.put("FileName", filename, new boolean[0]);
        //年份
        params.put("YEAR", year, new boolean[0]);
        // Carries the JSON built in isPreviewBook as a single form value.
        params.put("DownloadFieldInfos", downloadFieldJson, new boolean[0]);
        LogUtils.e("==========传参>>>>>>>>>>>"+params.toString());
        OkGo.post(Constants.URL_VERIFY_PERMISSION)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("===========获取验证权限成功>>>>>>>>>>>>>>" + s);
                        VerifyDownPermissionBean verifyDownPermissionBean = AppApplication.getGson().fromJson(s, VerifyDownPermissionBean.class);
                        // The layout is reset before the permission branch so loading ends in both
                        // outcomes.
                        emptyLayout.setErrorType(4);
                        emptyLayout.setBackgroundResource(R.color.bg_color_white);
                        // The permission flag alone decides; the year is sent to the server but
                        // not passed to the activity.
                        if (verifyDownPermissionBean.isHasDownloadPermission()) {
                            Intent intent = new Intent();
                            //文件名
                            intent.putExtra("fileName", filename);
                            intent.putExtra("page_start", page_start);
                            intent.putExtra("page_end", page_end);
                            intent.putExtra("title", title);
                            // Starts the viewer from whichever context the latest getInstence call
                            // supplied.
                            intent.setClass(mContext, BookPdfActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            UIUtils.showToast("您没有阅览权限");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        emptyLayout.setErrorType(4);
                        emptyLayout.setBackgroundResource(R.color.bg_color_white);
                        LogUtils.e("===========获取验证权限失败>>>>>>>>>>>>>>" + e.toString() + "   " + response);
                        // With no HTTP response there is no status to read, so an image toast is
                        // shown and handling stops.
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        // Status codes are checked in order: 637 asks the user to log in again.
                        if (response.code() == 637) {//Token无效
                            DialogUtils.showDialog(mContext, mContext.getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 639 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902
                                || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) { //未关联机构
                            // Every code in the group above shows the same industry-login dialog.
                            DialogUtils.showDialog(mContext, mContext.getResources().getString(R.string.login_industry));
                        } else if (response.code() == 662) {
                            // Same message as the success branch when the permission flag is
                            // false.
                            UIUtils.showToast("您没有阅览权限");
                        } else if (response.code() == 664) {
                            UIUtils.showToast("并发量已满，请稍后尝试");
                        } else if (response.code() == 900) {//ip未关联机构
                            // Status 900 opens the dialog that links to the affiliates screen.
                            showRelativeDialog();
                        } else {
                            UIUtils.showToast("获取验证权限失败，请稍后尝试");
                        }
                    }
                });
    }

    //弹出对话框
    private void showRelativeDialog() {
        // A new dialog is built each time and stored in the field, so the click listeners cancel
        // the latest one.
        dialog = new AlertDialog.Builder(mContext).create();
        // show comes first because AlertDialog installs its own content when first shown, which
        // would replace a content view set earlier.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_ip);
        // AlertDialog sets this flag when it has no editable views; clearing it lets the window
        // take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtAdd = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        TextView txt_instruction = (TextView) dialog.getWindow().findViewById(R.id.txt_instruction);
        txt_instruction.setText("您暂未关联机构，去关联");
        txtAdd.setText("确定");
        ImageView imgClose = (ImageView) dialog.getWindow().findViewById(R.id.img_close);
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the affiliates screen, then closes the dialog.
                Intent intent = new Intent(mContext, MineAffiliatesActivity.class);
                mContext.startActivity(intent);
                dialog.cancel();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

}
