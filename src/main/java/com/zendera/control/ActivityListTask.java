/*
 * Sends the activity-list action with an empty parameter map through CreditsExchangeControl's
 * network client under code 30057. That control forwards 30057 to its handler on success, and
 * 30058 with an error text on failure.
 */
package com.zendera.control;

import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class ActivityListTask
  implements Runnable
{
  final CreditsExchangeControl control;

  ActivityListTask(CreditsExchangeControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    ConnectBean connectBean;

    connectBean = new ConnectBean();
    connectBean.setActionName("com.xguanjia.client.action.zw.ActivitysAction$findActivity");
    connectBean.setMap(json);
    ApiClient.applyDefaultAction(connectBean);
    this.control.netClient.executeRequest(connectBean, 30057);
  }
}
