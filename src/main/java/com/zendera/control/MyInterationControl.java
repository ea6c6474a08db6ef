/*
 * Runs the integral-list requests: loadIntegral and loadNewIntegral each start a thread running a
 * task that posts under 100166 or 100168. A non-null response is stored in result, and its request
 * code is sent to the handler. A null response or any failure sends 100167, whichever request it
 * was.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class MyInterationControl extends BaseControl implements ItemCallback
{
  private Handler handler;
  private Context context;

  public MyInterationControl(Context context, Handler handler)
  {
    super(context);
    this.context = context;
    this.handler = handler;
    netClient.setCallback(this);
  }

  @Override
  public final void insertItem(int requestCode, ExtraDataBean response)
  {
    if (response != null)
    {
      this.result = response;
      Message msg = this.handler.obtainMessage();
      msg.what = requestCode;
      this.handler.sendMessage(msg);
      return;
    }
    // The 0 code is never read, because setItemName sends 100167 whatever code it is given.
    setItemName(0, "数据异常！");
  }

  @Override
  public final void updateItemRange(int requestCode, ExtraDataBean response, int index, int type)
  {
  }

  public final void loadIntegral(int paramInt)
  {
    new Thread(new IntegralListTask(this,paramInt)).start();
  }

  public final void loadNewIntegral(int paramInt, String paramString)
  {
    new Thread(new NewIntegralListTask(this,paramInt,paramString)).start();
  }

  @Override
  public final void setItemName(int requestCode, String message)
  {
    Logger.error("MyInterationControl", "start onFail()");
    Message msg = this.handler.obtainMessage();
    msg.what = 100167;
    this.handler.sendMessage(msg);
  }
}
