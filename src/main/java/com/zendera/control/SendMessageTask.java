/*
 * Sends a message request for MyFriendsControl under code 100174. The request carries the user id,
 * the second constructor argument as "to" and the third as "content". The control forwards 100174
 * on success and 100171 on failure; a JSONException is only printed.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class SendMessageTask
  implements Runnable
{
  final MyFriendsControl control;
  private final String content;
  private final int userId;
  private final String to;

  /**
   * The order of the arguments matters: the "to" string comes before the content, matching the
   * second and third parameters of MyFriendsControl.sendMessage.
   */
  SendMessageTask(MyFriendsControl control, int userId, String to, String paramString2)
  {
    this.control = control;
    this.userId = userId;
    this.to = to;
    this.content = paramString2;
  }

  @Override
  public final void run()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("userId", this.userId);
      json.put("to", this.to);
      json.put("content", this.content);
      ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$receiveMessages");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.executeRequest(connectBean, 100174);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
