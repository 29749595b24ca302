/*
 * Receives connectivity broadcasts and reads the current state once through NetUtil. It passes
 * that same value to each page-level listener held in the static evevt fields of
 * ActionBarActivity, BaseNetFragment and LazyLoadFragment.
 */
package com.drarorel.industry.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.ui.BaseNetFragment;
import com.drarorel.industry.common.ui.LazyLoadFragment;

/**
 * 网络变化广播：把 NetUtil 的状态交给当前的页面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netMobile = NetUtil.getNetWorkState(context);
        NetEvevt[] evevts = {ActionBarActivity.evevt, BaseNetFragment.evevt, LazyLoadFragment.evevt};
        for (NetEvevt evevt : evevts) {
            // A null field is skipped; the others are still notified.
            if (evevt != null) {
                evevt.onNetChange(netMobile);
            }
        }
    }
}
