/*
 * Builds four children in code: an error image, a spinner, a message and the retry text.
 * setErrorType shows only the ones that fit the state and hides the whole layout for HIDE_LAYOUT.
 * The no-data message is kept in noDataContent, so it survives later state changes.
 */
package com.drarorel.industry.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.NetUtil;

/**
 * Covers a screen while it loads, fails or has no data: 1 error with the retry button
 * txt_set_net, 2 loading, 3 no data (setNoDataContent), 4 hidden, 6 article not found.
 * It starts in the loading state.
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    private static final int NO_ARTICLE = 6;

    /**
     * Public so the host can attach its own retry click listener directly.
     */
    public TextView txt_set_net;
    private ImageView imgError;
    private ProgressBar progressLoading;
    private TextView txtContent;
    private String noDataContent = "暂无数据";

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Because the layout is clickable it consumes taps, so views under it don't react while it
        // covers them.
        setClickable(true);
        setBackgroundResource(R.color.bg_color_white);
        imgError = new ImageView(context);
        imgError.setImageResource(R.mipmap.emptypage_failed_background);
        addView(imgError);
        progressLoading = new ProgressBar(context);
        addView(progressLoading);
        txtContent = new TextView(context);
        addView(txtContent);
        txt_set_net = new TextView(context);
        txt_set_net.setText("点击重试");
        txt_set_net.setTextColor(getResources().getColor(R.color.app_blue_color));
        // 20 pixels, not dp, above and below.
        txt_set_net.setPadding(0, 20, 0, 20);
        addView(txt_set_net);
        setErrorType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        // Any type other than HIDE_LAYOUT keeps the layout visible; a value such as 5 leaves it
        // visible with every child hidden.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        imgError.setVisibility(type == NETWORK_ERROR ? VISIBLE : GONE);
        txt_set_net.setVisibility(type == NETWORK_ERROR ? VISIBLE : GONE);
        progressLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        txtContent.setVisibility(type == NODATA || type == NO_ARTICLE ? VISIBLE : GONE);
        // The text is set for every type, so a later NODATA restores noDataContent after
        // NO_ARTICLE has replaced it.
        txtContent.setText(type == NO_ARTICLE ? "暂无该文献信息" : noDataContent);
    }

    public void setNoDataContent(String content) {
        // The text is stored and shown at once, and it applies to every later NODATA call.
        noDataContent = content;
        txtContent.setText(content);
    }

    /**
     * True when NetUtil reports any connected network, WiFi or mobile.
     */
    public static boolean isConnectivity(Context context) {
        return NetUtil.getNetWorkState(context) != NetUtil.NETWORK_NONE;
    }
}
