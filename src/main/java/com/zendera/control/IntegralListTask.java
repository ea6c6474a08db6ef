/*
 * Requests the integral list for a user id through MyInterationControl's network client under code
 * 100166, logging the id first. That control forwards 100166 to its handler on success and reports
 * 100167 on any failure. A JSONException while building the map is printed and stops the request.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

final class IntegralListTask
  implements Runnable
{
  final MyInterationControl control;
  private final int userId;

  IntegralListTask(MyInterationControl control, int userId)
  {
    this.control = control;
    this.userId = userId;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("userId", this.userId);
      Logger.info("MyInterationControl", "user_id = " + this.userId);
      ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getIntegralList");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.executeRequest(connectBean, 100166);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
