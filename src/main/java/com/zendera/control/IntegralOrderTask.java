/*
 * Runnable that builds a JSON body from a user id, price, product id and piece count, wraps it in
 * a ConnectBean with a fixed action name, and hands it to the owning ConfirmOrderControl's
 * netClient tagged with code 30051. A JSONException while the body is being built stops the send,
 * and the exception is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class IntegralOrderTask implements Runnable {
	private final int userId;
	private final float price;
	private final int productId;
	private final int piece;
	final ConfirmOrderControl control;

	IntegralOrderTask(ConfirmOrderControl control, int userId, float price,
					  int productId, int piece) {
		super();
		this.control = control;
		this.userId = userId;
		this.price = price;
		this.productId = productId;
		this.piece = piece;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			// The float price is sent as its String.valueOf text under the key prices, so 12.5f
			// goes out as "12.5".
			json.put("prices", String.valueOf(price));
			json.put("productId", productId);
			json.put("piece", piece);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.ProductAction$putIntegralProductOrder";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, 30051);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
