/*
 * Runnable that sends one product id through the owning ProductDetailControl's netClient, tagged
 * with code 100115, the same code that control posts to its Handler on success. If building the
 * JSON body throws, nothing is sent and the exception is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductDetailTask implements Runnable {
	private final int id;
	final ProductDetailControl control;

	ProductDetailTask(ProductDetailControl control, int id) {
		super();
		this.control = control;
		this.id = id;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.ProductAction$getProductPL";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, 100115);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
