/*
 * Sends the main-menu action with an empty parameter map under code 30055 through
 * CreditsExchangeControl's network client. That control forwards 30055 on success and 30056 with
 * an error text on failure.
 */
package com.zendera.control;

import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class MainMenuTask
  implements Runnable
{
  final CreditsExchangeControl control;

  MainMenuTask(CreditsExchangeControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    ConnectBean connectBean;

    connectBean = new ConnectBean();
    connectBean.setActionName("com.xguanjia.client.action.zw.MainmenusAction$getmainmenu");
    connectBean.setMap(json);
    ApiClient.applyDefaultAction(connectBean);
    this.control.netClient.executeRequest(connectBean, 30055);
  }
}
