/*
 * Receives WeChat's callback intent, lets the WeChat API parse it and forwards whatever response
 * object arrives over the default EventBus, closing itself either way.
 */
package com.drarorel.industry.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.drarorel.industry.common.utils.UIUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this activity back with the authorization or share result; the result is posted on
 * EventBus (UserLoginActivity.onEvent(BaseResp)) and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reports false for an intent it can't parse; the activity then closes here
        // instead of waiting for onResp.
        if (!WXAPIFactory.createWXAPI(this, UIUtils.WX_AppID).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The whole BaseResp is posted, so subscribers tell login from share results themselves.
        EventBus.getDefault().post(baseResp);
        finish();
    }
}
