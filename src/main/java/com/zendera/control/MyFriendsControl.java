/*
 * Drives the friends-list and send-message requests. Each public method starts a thread running
 * FriendsListTask, under code 100170, or SendMessageTask, under code 100174, with this control as
 * owner. A non-null response is stored in result, and the handler receives the request code as
 * what. Any failure becomes the single code 100171, whichever request failed.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class MyFriendsControl extends BaseControl implements ItemCallback{
	
	private Handler handler;
	private Context context;

  public MyFriendsControl(Context context, Handler handler)
  {
    super(context);
    this.context = context;
    this.handler = handler;
    netClient.setCallback(this);
  }
  
  public final void loadFriends(int paramInt, String paramString){
	new Thread(new FriendsListTask(this, paramInt, paramString)).start();
  }

  public final void sendMessage(int paramInt, String paramString1, String paramString2){
     new Thread(new SendMessageTask(this, paramInt, paramString1, paramString2)).start();
  }

  @Override
  public final void insertItem(int requestCode, ExtraDataBean response)
  {
	Logger.debug("MyFriendsControl", "start onSucces()");
    if (response != null)
    {
      this.result = response;
      Message msg = this.handler.obtainMessage();
      msg.what = requestCode;
      this.handler.sendMessage(msg);
      return;
    }
    // The 0 passed here is never read, since setItemName always sends 100171.
    setItemName(0, "数据异常！");
  }

  @Override
  public final void updateItemRange(int requestCode, ExtraDataBean response, int index, int type)
  {
  }

  @Override
  public final void setItemName(int requestCode, String paramObject)
  {
    Logger.error("MyFriendsControl", "start onFail()");
    Logger.error("MyFriendsControl", "" + paramObject);
    // The failure text is only logged; the handler gets no message object.
    Message msg = this.handler.obtainMessage();
    msg.what = 100171;
    this.handler.sendMessage(msg);
  }
}
