/*
 * Receives payment result intents for an Android screen and passes them to the WeChat SDK handler,
 * which reports back through onResp. onCreate builds the API object, dispatches the launching
 * intent and then closes the activity at once. A later intent arriving at an existing instance
 * goes through the same dispatch. For pay-type responses, the code shows a short toast for the
 * outcome, and a success also notifies the static callback.
 */
package com.obtevo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zendera.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obtevo.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	/**
	 * Static, so it is shared by every instance and must be set before a result arrives; null
	 * means no notification.
	 */
	private static WxPayCallback callback=null;
	public static void setCallback(WxPayCallback newCallback){
		callback=newCallback;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent consistent with the intent just dispatched.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        Logger.log("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        Logger.log("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errStr = " + resp.errStr);

        // 5: pay command; 0: success, -1: failure, -2: cancelled by user
        if(resp.getType()==5){
        	// Stays null for any error code other than 0, -1 or -2.
        	String result=null;
        	switch(resp.errCode){
        		case 0:
        			result="支付成功！";
        			if(callback!=null){
        				callback.onPaySuccess();
        			}
        			break;
        		case -1:
        			result="支付失败！";
        			break;
        		case -2:
        			result="取消支付！";
        			break;
        	}
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
	}
}
