/*
 * Submits the user id to the put-prize action under code 30059, through UploadTieInfoControl's
 * sendData. That control reports 30059 on success and 30060 on failure. A JSONException while
 * building the map is printed and no request is sent.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class PutPrizeTask
  implements Runnable
{
  final UploadTieInfoControl control;
  private final int userId;

  PutPrizeTask(UploadTieInfoControl control, int userId)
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
		connectBean.setActionName("com.xguanjia.client.action.zw.PrizeCliAction$putPrize");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.sendData(connectBean, 30059);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
