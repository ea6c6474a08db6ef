/*
 * Stand-in for the WeChat open SDK's BaseReq: a request the app sends to WeChat through
 * IWXAPI.sendReq; getType() tells which command it is (5 = pay, see PayReq).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
