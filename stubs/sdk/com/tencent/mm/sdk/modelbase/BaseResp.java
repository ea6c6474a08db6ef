/*
 * Stand-in for the WeChat open SDK's BaseResp: WeChat's answer to a request, handed to
 * IWXAPIEventHandler.onResp. errCode 0 = done, -1 = failed, -2 = cancelled by the user;
 * getType() is the command of the request answered (5 = pay).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public String errStr;

    public abstract int getType();
}
