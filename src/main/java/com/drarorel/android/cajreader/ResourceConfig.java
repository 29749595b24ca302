package com.drarorel.android.cajreader;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

/**
 * Shared pixel sizes and paths; all stay zero or null until init runs.
 */
public class ResourceConfig
{
    
	public static String documentPath;
    public static String sharePath;
    /**
     * the width of the resize box
     */
    public static int resizeBoxWidth;

    /**
     * the width of the anchors when we select a piece of text.
     */
    public static int textSelectAnchorWidth;

    /**
     * the width for anchor hit test
     */
    public static int textSelectAnchorHitTestWidth;

    /**
     * the margin of the arrow
     */
    public static int arrowMargin;

    /**
     * the width of page num window
     */
    public static int pageNumWindowWidth;

    /**
     * tap box width
     */
    public static int tapBoxWidth;

    /**
     * Dimensions are read in pixels for the current display density, so init must run before any
     * drawing or hit testing.
     */
    public static void init(Context ctx, String docPath)
    {
        documentPath = docPath;
        
        Resources res = ctx.getResources();
        resizeBoxWidth = res.getDimensionPixelSize(R.dimen.resize_box_width);
        textSelectAnchorWidth = res
                .getDimensionPixelSize(R.dimen.text_select_anchor_width);
        textSelectAnchorHitTestWidth = res
                .getDimensionPixelSize(R.dimen.text_select_anchor_hittest_width);
        arrowMargin = res.getDimensionPixelSize(R.dimen.arrow_margin);

        pageNumWindowWidth = res
                .getDimensionPixelSize(R.dimen.page_num_window_width);
        tapBoxWidth = res.getDimensionPixelSize(R.dimen.tap_box_width);

        // The share image goes in the app-private "tmp" directory; only the path is set here and
        // no file is created.
        File sharefile = new File(ctx.getDir("tmp", Context.MODE_PRIVATE),
                "share.jpg");
        sharePath = sharefile.getAbsolutePath();
    }
}
