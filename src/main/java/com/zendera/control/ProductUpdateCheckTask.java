/*
 * Runnable that builds the same type, size, page and time body as ProductUpdateCheckSimpleTask and
 * sends it through the owning ProductListControl's netClient. It tags the request with a
 * caller-chosen code held in what. ProductListControl.insertItem posts the code it receives rather
 * than a fixed one. A JSONException stops the send and is only printed.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductUpdateCheckTask implements Runnable {
	private final int type = 1;
	private final String time;
	/**
	 * Reply code passed to executeRequest. ProductListControl.checkUpdate supplies it from its
	 * integral argument.
	 */
	private final int what;
	private final int size;
	private final int page;
	final ProductListControl control;

	ProductUpdateCheckTask(ProductListControl control, int size, int page,
			String time, int what) {
		super();
		this.control = control;
		this.size = size;
		this.page = page;
		this.time = time;
		this.what = what;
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

			control.netClient.executeRequest(bean, what);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
