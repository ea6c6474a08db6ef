/*
 * Stand-in for the WeChat open SDK's WXAPIFactory and, behind it, for the WeChat app itself.
 * Billing: a PayReq sent with IWXAPI.sendReq is answered unpaid - cancelled by the user
 * (errCode -2) - unless a test's own call to setNextResult(int) chose another answer for the next
 * PayReq. The answer comes back the way WeChat sends it: WeChat opens the app's
 * "<package>.wxapi.WXPayEntryActivity", whose handleIntent(...) passes a PayResp to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    /** errCode of a pay the user cancelled */
    public static final int CANCELLED = -2;

    private static int nextResult = CANCELLED;

    private WXAPIFactory() {
    }

    /**
     * appId is ignored here; the WeChat SDK's handle keeps it.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context may not be attached yet (the app calls this in a field initializer), so it is
        // only used when a request is sent.
        return new StandInWXAPI(context);
    }

    /**
     * For tests only: the errCode (0 paid, -1 failed, -2 cancelled) of the answer to the next
     * PayReq; after that the answer is "cancelled" again.
     */
    public static synchronized void setNextResult(int errCode) {
        nextResult = errCode;
    }

    static synchronized int takeNextResult() {
        int result = nextResult;
        nextResult = CANCELLED;
        return result;
    }
}
