/*
 * Runnable that sends the product hasUpdate action with type fixed at 1 and caller-supplied size,
 * page and time, through the owning ProductListControl's netClient. The request is always tagged
 * 100111. It builds the same body as ProductUpdateCheckTask, but its reply code is fixed rather
 * than chosen by the caller. A JSONException stops the send and is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductUpdateCheckSimpleTask implements Runnable {
	private final int type = 1;
	private final String time;
	private final int size;
	private final int page;
	final ProductListControl control;

	ProductUpdateCheckSimpleTask(ProductListControl control, int size,
			int page, String time) {
		super();
		this.control = control;
		this.size = size;
		this.page = page;
		this.time = time;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("size", size);
			json.put("page", page);
			json.put("time", time);
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.ProductAction$hasUpdate";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			control.netClient.executeRequest(bean, 100111);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
