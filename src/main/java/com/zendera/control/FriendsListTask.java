/*
 * Sends the friends-list action, with the user id and the time string as parameters, through
 * MyFriendsControl's network client under code 100170. A JSONException while building the map is
 * only printed, and no request is sent.
 */
package com.zendera.control;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

final class FriendsListTask
  implements Runnable
{
  final MyFriendsControl control;
  private final String time;
  private final int userId;

  FriendsListTask(MyFriendsControl control, int userId, String time)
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
      // With a null time, JSONObject.put drops the key instead of storing null.
      json.put("time", this.time);
      ConnectBean connectBean = new ConnectBean();
		connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getFriends2");
		connectBean.setMap(json);
		ApiClient.applyDefaultAction(connectBean);
		this.control.netClient.executeRequest(connectBean, 100170);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
