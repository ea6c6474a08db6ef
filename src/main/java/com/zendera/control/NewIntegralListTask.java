/*
 * Posts the user id and time to the newer integral-list action under code 100168, through
 * MyInterationControl's network client. A JSONException is printed and no request goes out.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class NewIntegralListTask
  implements Runnable
{
  final MyInterationControl control;
  private final String time;
  private final int userId;

  NewIntegralListTask(MyInterationControl control, int userId, String time)
  {
    this.control = control;
    this.userId = userId;
    this.time = time;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("userId", this.userId);
      // putOpt leaves the time key out when time is null instead of failing, so the request then
      // carries only userId.
      json.putOpt("time", this.time);
      ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$newgetIntegralList");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.executeRequest(connectBean, 100168);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
