/*
 * Requests one page of the prize list for a login name under code 30061, through
 * UploadTieInfoControl's sendData; a failure maps to 30062. A JSONException is printed and nothing
 * is sent.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class PrizeListTask
  implements Runnable
{
  final UploadTieInfoControl control;
  private final String loginName;
  private final int page;
  private final int size;

  PrizeListTask(UploadTieInfoControl control, String loginName, int page)
  {
    this.control = control;
    this.loginName = loginName;
    this.page = page;
    // The page size is fixed at 10, so page 2 sends loginName, page 2 and size 10, and the caller
    // chooses only the page.
    this.size = 10;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("loginName", this.loginName);
      json.put("page", this.page);
      json.put("size", this.size);
      ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.zw.PrizeCliAction$getPrizelist");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.sendData(connectBean, 30061);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
