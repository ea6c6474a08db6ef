/*
 * Posts the user id to the hongbao-number action with sendData under code 100199, through
 * UploadTieInfoControl's network client, which maps a failure of that code to 100200. A
 * JSONException while filling the map is printed and nothing is sent.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class HongbaoNoTask
  implements Runnable
{
  final UploadTieInfoControl control;
  private final int userId;

  HongbaoNoTask(UploadTieInfoControl control, int userId)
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
      ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.zw.HongbaoAction$getHongbaoNo");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.sendData(connectBean, 100199);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
