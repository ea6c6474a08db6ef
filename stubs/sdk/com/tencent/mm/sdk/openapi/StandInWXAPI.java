/*
 * Stand-in for the WeChat open SDK's IWXAPI implementation (see WXAPIFactory): the stand-in plays
 * the WeChat app too, so it counts as installed and supporting the API. sendReq(PayReq) answers
 * through the app's wxapi.WXPayEntryActivity; handleIntent reads that answer back.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class StandInWXAPI implements IWXAPI {

    static final String EXTRA_TYPE = "wxapi_standin_resp_type";
    static final String EXTRA_ERR_CODE = "wxapi_standin_resp_errcode";
    static final String EXTRA_ERR_STR = "wxapi_standin_resp_errstr";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null && appId.length() > 0;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    /** Only the pay command is known; its answer goes to the app's WXPayEntryActivity. */
    @Override
    public boolean sendReq(BaseReq req) {
        // Any PayReq is answered, whatever its fields hold; the WeChat SDK's sendReq returns false
        // when the request's checkArgs() fails.
        if (!(req instanceof PayReq)) {
            return false;
        }
        int errCode = WXAPIFactory.takeNextResult();
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errCode == 0 ? null : errCode == WXAPIFactory.CANCELLED ? "user cancelled" : "pay failed");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Passes WeChat's answer carried by the intent to the handler; false if the intent carries none. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        if (intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WXAPIFactory.CANCELLED);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }
}
