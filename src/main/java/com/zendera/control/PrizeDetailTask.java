/*
 * Sends the prize-detail action with an empty parameter map through UploadTieInfoControl's network
 * client. It uses sendData under code 30063, and that control maps a failure of that code to
 * 30064.
 */
package com.zendera.control;

import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class PrizeDetailTask
  implements Runnable
{
  final UploadTieInfoControl control;

  PrizeDetailTask(UploadTieInfoControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    ConnectBean connectBean = new ConnectBean();
    connectBean.setMap(json);
    connectBean.setActionName("com.xguanjia.client.action.zw.PrizeCliAction$getrPrizedetList");
    ApiClient.applyDefaultAction(connectBean);
    this.control.netClient.sendData(connectBean, 30063);
  }
}
