package com.drarorel.industry.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.sina.weibo.sdk.share.WbShareCallback;

import download.DownLoadListener;
import download.dbcontrol.bean.SQLDownLoadInfo;

import java.io.File;

/**
 * Shows an order article and shares the local file at url. Back is blocked while isRead is false,
 * so the screen cannot close mid-open.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private Context mContext = this;
    private String url = "";
    private boolean isRead = true;
    private LinearLayout mDownloadBtn, mDownloading, mDownloadFinish, mCannotDownload;
    private TextView mTitleView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here in both branches; returning true keeps the default handling from
        // also finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRead) {
                finish();
            } else {
                UIUtils.showToast("原文正在打开请稍后...");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //订单文章详情分享
    class MyShareFile extends ShareListener {
        @Override
        public boolean share(Activity activity, View view, String text, String extra) {
            return false;
        }

        @Override
        public boolean share(Activity activity, View view, File file, String s) {
            // Every listed target shares the same local file through DialogUtils rather than a
            // per-platform path, so url must hold a file path, not a web address.
            SHARE_TO share_to = getShareTo();
            switch (share_to) {
                case AUTO:
                case WECHAT:
                case MOMENTS:
                case QQ:
                case QQSPACE:
                case WEIBO:
                    DialogUtils.shareFile(mContext, new File(url));
                    break;
            }
            // Returns false even after handing off the file, so callers see the share as not
            // handled here.
            return false;
        }

        @Override
        public boolean share(Activity activity, View view, Object o, String s) {
            return false;
        }

        @Override
        public boolean share(Activity activity, View view, Bitmap bitmap, String s) {
            return false;
        }

        @Override
        public boolean canShareNote(String s) {
            return true;
        }

        @Override
        public boolean canShareFile(String s) {
            return true;
        }

        @Override
        public boolean canShareImage(String s) {
            return true;
        }

        @Override
        public boolean canShare(String s) {
            return true;
        }
    }

    //下载监听
    private class DownloadManagerListener implements DownLoadListener {

        @Override
        public void onStart(SQLDownLoadInfo disposeInfo) {
        }

        @Override
        public void onProgress(SQLDownLoadInfo disposeInfo, boolean isFinished) {
            LogUtils.e("=============getFileSize>>>>>>>>>>>>>>" + disposeInfo.getFileSize() + "---------" + disposeInfo.getDownloadSize());
        }

        @Override
        public void onStop(SQLDownLoadInfo disposeInfo, boolean isStopped) {

        }

        @Override
        public void onSuccess(SQLDownLoadInfo disposeInfo) {
            try {
                // Only the task whose ID equals the shown title updates this screen; finishing
                // downloads for other articles are ignored.
                if (mTitleView.getText().toString().equals(disposeInfo.getTaskID())) {
                    // 下载成功，显示下载完成状态
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SQLDownLoadInfo disposeInfo) {

        }
    }
}
