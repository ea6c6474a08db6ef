package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.config.SessionState;
import com.zendera.json.ApiClient;

/**
 * Submits a multi-prize claim under code 30073, with 30074 on failure. Unlike the sibling tasks,
 * it fills in the connection fields by hand instead of calling ApiClient.applyDefaultAction.
 */
final class PutPrizesTask
  implements Runnable
{
  final UploadTieInfoControl control;
  private final int userId;

  PutPrizesTask(UploadTieInfoControl control, int userId)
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
		connectBean.setActionName("com.xguanjia.client.action.zw.PrizeCliAction$putPrizes");
		connectBean.setMap(json);
		// The session token is read at send time, so a login that finishes later is still picked
		// up.
		connectBean.setSessionId(SessionState.token);
		connectBean.setTeMethod("doAction");
		connectBean.setMethodType("0");
		connectBean.setTeVersion("1");
		connectBean.setUrl(ApiClient.serverBase() + "/hx/ServiceServlet");
		connectBean.setViewId("1");
		this.control.netClient.sendData(connectBean, 30073);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
