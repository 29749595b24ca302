/*
 * Shows a frameless dialog docked to the left with two swipeable pages, a table of contents and a
 * note list, chosen by a segmented tab bar that is linked to a ViewPager. The caller must set the
 * activity and both callbacks before the dialog is shown, because onCreateView reads resources
 * from the activity and builds the adapters from the callbacks. showWithDim can dim the activity
 * background, and onDismiss undoes that unless told not to.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.cajreader.pageview.CatalogAdapter;
import com.drarorel.android.cajreader.pageview.NoteAdapter;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.tablayout.SegmentTabLayout;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CatalogNoteDialog extends DialogFragment {

    CatalogAdapter.CatalogCallback catalogCallback;
    NoteAdapter.NoteCallback noteCallback;
    Activity activity;
    /**
     * Static, so one value is shared by all instances; onCreateView opens both the tab bar and the
     * pager on it.
     */
    static int selectedTab = 0;

    /**
     * When false, onDismiss skips the bgAlpha call, so the background stays dimmed after the
     * dialog closes.
     */
    private boolean restoreAlphaOnDismiss = true;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showWithDim(FragmentManager manager, String tag, boolean dim, boolean restore) {
        super.show(manager, tag);
        restoreAlphaOnDismiss = restore;
        // Dimming uses the activity field, so setActivity must already have been called.
        if (dim) {
            PopupPanel.bgAlpha(activity, 1, 0.6f);
        }
    }

    public void setCatalogCallback(CatalogAdapter.CatalogCallback callback) {
        this.catalogCallback = callback;
    }

    public void setNoteCallback(NoteAdapter.NoteCallback callback) {
        noteCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog frame; the window position, size and animation are set
        // in onStart instead.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the field set by setActivity, not getActivity(); if it was never set this throws a
        // NullPointerException.
        Resources res = activity.getResources();
        String[] tabs = {res.getString(R.string.text_catalog), res.getString(R.string.text_note)};

        View v = inflater.inflate(R.layout.cajreader_view_doc_content_nav_new, null);

        SegmentTabLayout segmentTabLayout = v.findViewById(R.id.tl_3);
        ViewPager viewPager = v.findViewById(R.id.vp_2);

        segmentTabLayout.setTabData(tabs);

        // ==========catalog==========
        View catalogView = inflater.inflate(R.layout.cajreader_catalog_view, null);
        ListView lv = catalogView.findViewById(R.id.toc);
        // The adapters take the callback values held at this moment, so a callback set after the
        // view is created does not reach them.
        final CatalogAdapter adapter = new CatalogAdapter(activity, catalogCallback);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new CatalogItemClickListener(this, adapter));
        // The index starts at 0 and is shared with the runnable, which is posted to run 100 ms
        // later.
        final AtomicInteger index = new AtomicInteger(0);
        lv.postDelayed(new ListSelectionRunnable(this, lv, index), 100);

        // =========note=============
        View noteView = inflater.inflate(R.layout.cajreader_note_view, null);
        ListView lv_note = noteView.findViewById(R.id.note);
        lv_note.setAdapter(new NoteAdapter(activity, noteCallback));
        lv_note.setOnItemClickListener(new NoteItemClickListener(this));

        // =======view pager========
        ArrayList<View> views = new ArrayList<>();
        views.add(catalogView);
        views.add(noteView);
        // The page order here matches the tabs array: catalog at 0, notes at 1.
        viewPager.setAdapter(new PageViewPagerAdapter(this, views));

        // The tab listener is given the pager, and the page listener below is given the tab bar.
        segmentTabLayout.setOnTabSelectListener(new TabSelectListener(this, viewPager));

        viewPager.addOnPageChangeListener(new PageChangeListener(this, segmentTabLayout));

        segmentTabLayout.setCurrentTab(selectedTab);
        viewPager.setCurrentItem(selectedTab);

        // Touching outside the dialog cancels it, which then runs onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (restoreAlphaOnDismiss) {
            // The same bgAlpha call as in showWithDim, with its two alpha values swapped.
            PopupPanel.bgAlpha(activity, 0.6f, 1);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.gravity = Gravity.LEFT;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromLeft);
            // Width is the shorter screen side minus one eighth of it, so it stays the same in
            // portrait and landscape; for example, 1080 by 1920 gives 1080 - 135 = 945 pixels, at
            // full height.
            int width = Math.min(dm.widthPixels, dm.heightPixels);
            width = width - width / 8;
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The window is set up before super.onStart shows the dialog.
        super.onStart();
    }
}
