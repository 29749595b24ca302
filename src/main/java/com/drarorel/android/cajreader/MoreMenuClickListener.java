/*
 * Handles clicks in the reader's more menu. Each click first closes the menu, then the clicked
 * view's id picks print, text search, bookmark, screenshot or sharing on PageRender. Print is
 * handed to PageRender.runOnUiThread as a PrintRunnable that calls back into printDocument. An id
 * that matches no branch only closes the menu.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.listener.ShareListener;

import java.io.File;

class MoreMenuClickListener implements View.OnClickListener {
    final PageRender pageRender;

    MoreMenuClickListener(PageRender pageRender) {
        this.pageRender = pageRender;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        pageRender.closeMoreMenu();
        if (id == R.id.btn_print) {
            pageRender.runOnUiThread(new PrintRunnable(this));
        } else if (id == R.id.btn_text_search) {
            pageRender.showTextSearch();
        } else if (id == R.id.btn_add_bookmark) {
            pageRender.onAddBookmark();
        } else if (id == R.id.btn_screenshot) {
            pageRender.createScreenShot();
        } else if (id == R.id.wechat || id == R.id.moments || id == R.id.weibo || id == R.id.qq || id == R.id.qqspace) {
            ShareListener shareListener = ShareListener.getInstance();
            // Sharing happens only when a ShareListener instance exists and it allows this file
            // id; otherwise the click ends after closing the menu.
            if (shareListener != null && shareListener.canShareFile(pageRender.mFileId)) {
                File file = new File(pageRender.mCajObject.getPathName());
                if (id == R.id.wechat) {
                    shareListener.setShareTo(ShareListener.SHARE_TO.WECHAT);
                } else if (id == R.id.moments) {
                    shareListener.setShareTo(ShareListener.SHARE_TO.MOMENTS);
                } else if (id == R.id.weibo) {
                    shareListener.setShareTo(ShareListener.SHARE_TO.WEIBO);
                } else if (id == R.id.qq) {
                    shareListener.setShareTo(ShareListener.SHARE_TO.QQ);
                } else if (id == R.id.qqspace) {
                    shareListener.setShareTo(ShareListener.SHARE_TO.QQSPACE);
                }
                // The target is set on the ShareListener instance just before share is called, so
                // the clicked id decides where the file at the CAJ object's path goes.
                shareListener.share(pageRender, null, file, pageRender.mFileId);
            }

        }
    }
}
