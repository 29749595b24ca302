/*
 * Handles the menu shown for a screenshot selection. It closes the menu and the screenshot window,
 * captures the selected rectangle from the render, then copies, shares or saves the bitmap
 * depending on the item. Saved files get a random 16-character name ending in .png.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;
import com.drarorel.android.component.screenshot.ScreenShot;

import java.io.File;

class ScreenShotMenuClickListener implements OptionMenuView.OnOptionMenuClickListener {
    final PageRender.MyView myView;
    final PopupMenuView popupMenu;

    ScreenShotMenuClickListener(PageRender.MyView myView, PopupMenuView popupMenu) {
        this.myView = myView;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onOptionMenuClick(int position, OptionMenu menu) {
        int id = menu.getId();

        popupMenu.dismiss();
        myView.render.mScreenShotWrap.getScreenShotWindow().dismiss();

        // Captured after both windows are dismissed; a null bitmap makes every item do nothing.
        Bitmap bmp = myView.render.captureRect(myView.render.mScreenShotWrap.getDrawView().getBound());

        File file;
        if (bmp != null) {
            if (id == R.id.btn_copy) {
                // Copy writes the image to the app cache directory and puts the file path on the
                // clipboard, but only if the save succeeded.
                file = new File(myView.render.getCacheDir(), GeneralUtil.randomString(16) + ".png");
                if (ScreenShot.savePicture(bmp, file)) {
                    myView.render.copyImageToClipboard(file.getAbsolutePath(), true);
                }
            } else if (id == R.id.btn_share) {
                ShareListener share = ShareListener.getInstance();
                // Sharing needs a ShareListener instance that accepts this file id; otherwise the
                // item does nothing.
                if (share != null) {
                    if (share.canShareImage(myView.render.mFileId)) {
                        share.setShareTo(ShareListener.SHARE_TO.AUTO);
                        share.share(myView.render, null, bmp, myView.render.mFileId);
                    }
                }
            } else if (id == R.id.btn_save) {
                // Save writes to the public Pictures directory; on success, a long toast shows the
                // absolute path filled into the prompt format.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GeneralUtil.randomString(16) + ".png");
                if (ScreenShot.savePicture(bmp, file)) {
                    Toast.makeText(myView.render, String.format(myView.getResources().getString(R.string.image_save_prompt), file.getAbsolutePath()), Toast.LENGTH_LONG).show();
                }
            }
        }

        // Returns false for every item, while the other menu listeners in this package return
        // true.
        return false;
    }
}
