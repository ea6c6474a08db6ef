/*
 * Places a WeChat Pay unified order for PayOrderActivity and then opens the WeChat payment screen.
 * onPreExecute shows a loading dialog. doInBackground posts the order off the main thread and
 * returns the decoded reply as a Map. onPostExecute builds a PayReq from the reply's prepay_id,
 * and both of its outcomes close the dialog.
 */
package com.zendera.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zendera.util.Logger;
import com.zendera.wxapi.HttpUtil;
import com.zendera.wxapi.PayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

final class WeixinPrepayTask extends AsyncTask {
	final PayOrderActivity activity;

	WeixinPrepayTask(PayOrderActivity activity) {
		this.activity = activity;
	}

	WeixinPrepayTask(PayOrderActivity activity, byte ignored) {
		this(activity);
	}

	protected final Object doInBackground(Object... load) {
		// The base URL comes from the zendera.wxpay system property, and the public WeChat Pay API
		// is the default.
		String url = String
				.format(System.getProperty("zendera.wxpay", "https://api.mch.weixin.qq.com") + "/pay/unifiedorder");
		// The current time in milliseconds is used as the trade number and kept in wxTradeNo. The
		// amount is sent in hundredths, so 12.34 becomes 1234.
		activity.wxTradeNo = String.valueOf(System.currentTimeMillis());
		String entity = PayUtils.genProductArgs(activity.productName, activity.productDescription, Math.round(activity.productMoney * 100.0F), activity.wxTradeNo);
		
		Logger.debug("PayOrderActivity", "doInBackground entity: " + entity);
		byte[] buf = HttpUtil.post(url, entity);
		// A failed post yields null, which is replaced by an empty array so the String constructor
		// receives a value.
		if (buf == null) {
			buf = new byte[0];
		}
		String content = new String(buf);
		Logger.debug("PayOrderActivity", "doInBackground content: " + content);

		return PayUtils.decodeXml(content);
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object load) {
		Map result = (Map) load;
		activity.payReq = new PayReq();
		activity.payReq.appId = "YOUR_WECHAT_APP_ID";
		activity.payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
		activity.payReq.prepayId = (String) result.get("prepay_id");
		activity.payReq.packageValue = "Sign=WXPay";
		activity.payReq.nonceStr = PayUtils.randomNonce();
		activity.payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// The six fields to be signed are added in ascending key order.
		List params = new LinkedList();
		params.add(new BasicNameValuePair("appid", activity.payReq.appId));
		params.add(new BasicNameValuePair("noncestr", activity.payReq.nonceStr));
		params.add(new BasicNameValuePair("package", activity.payReq.packageValue));
		params.add(new BasicNameValuePair("partnerid", activity.payReq.partnerId));
		params.add(new BasicNameValuePair("prepayid", activity.payReq.prepayId));
		params.add(new BasicNameValuePair("timestamp", activity.payReq.timeStamp));

		boolean provider = activity.wxApi.isWXAppInstalled()
				&& activity.wxApi.isWXAppSupportAPI();
		// If WeChat is not installed or does not support the API, a toast is shown and no request
		// is sent.
		if (!provider) {
			Toast.makeText(activity, "未安装微信！",
					0).show();
			activity.dismissLoadingDialog();
		} else {
			activity.payReq.sign = PayUtils.genAppSign(params);
			activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
			activity.wxApi.sendReq(activity.payReq);
			activity.dismissLoadingDialog();
		}
	}

	protected final void onPreExecute() {
		this.activity.showLoadingDialog("请稍候...");
	}
}
