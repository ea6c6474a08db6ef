/*
 * Sends the app's version name and mobileType "android" to the update action under code 30078,
 * through CreditsExchangeControl's network client.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class UpdateVersionTask
  implements Runnable
{
  final CreditsExchangeControl control;

  UpdateVersionTask(CreditsExchangeControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    
    try {
		// getVersionName yields an empty string if the package lookup fails, so the request is
		// still sent, with an empty appVersion.
		json.put("appVersion", this.control.getVersionName());
		json.put("mobileType", "android");
		ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.UpdateAction$update");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.executeRequest(connectBean, 30078);
	} catch (JSONException ex) {
		ex.printStackTrace();
	}
    
  }
}
