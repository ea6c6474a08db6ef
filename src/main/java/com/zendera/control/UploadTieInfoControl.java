/*
 * Drives the prize and hongbao requests. Each load or put method starts a thread running a task
 * that sends through this control's network client under its own code, such as 30061 for the prize
 * list or 100196 for hongbao. insertItem stores every response in result and forwards the request
 * code, with the response name, to the handler. setItemName maps each listed code to its failure
 * code. The getters each parse the last stored response with a different JsonParser method, so
 * call one only after the handler reports the request it expects.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.IndexRangeBean;
import com.zendera.bean.UserInfoBean2;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;

public final class UploadTieInfoControl extends BaseControl implements ItemCallback
{
  private static String sessionCookie = "JSESSIONID=YOUR_SESSION_ID";
  private Handler handler;
  private Context context;

  public UploadTieInfoControl(Context context, Handler handler)
  {
    super(context);
    this.context = context;
    this.handler = handler;
    netClient.setCallback(this);
  }

  /**
   * Like every getter below, this parses whatever response arrived last, so calling it after
   * another request completes parses that request's payload.
   */
  public final ArrayList getFriendList()
  {
    return JsonParser.parseOnlyPrizeList(this.result);
  }

  public final ArrayList getPrizeDetails()
  {
    return JsonParser.parsePrizeList(this.result);
  }

  public final ArrayList getPrizeHistory()
  {
      return JsonParser.parseBannerList(this.result);
  }

  

  public final IndexRangeBean getTieData()
  {
    return JsonParser.parseIndexRange(this.result);
  }

  public final UserInfoBean2 getTieInfo()
  {
      
      return JsonParser.parseUserInfoDetail(this.result);
    
  }

  @Override
  public final void insertItem(int requestCode, ExtraDataBean result)
  {
    Logger.error("UploadTieInfoControl", "code = " + result.getId());
    Logger.info("UploadTieInfoControl", "data = " + result.getValue());
    this.result = result;
    Message msg = this.handler.obtainMessage();
    msg.what = requestCode;
    // The handler gets the request code unchanged as what and the response's name as obj, for
    // example 30061 for a prize-list page.
    msg.obj = result.getName();
    this.handler.sendMessage(msg);
  }

  public final void loadHongbao(int paramInt)
  {
	  new Thread(new HongbaoTask(this, paramInt)).start();
  }
  
  public final void loadTieInfo()
  {
    new Thread(new PrizeDetailTask(this)).start();
  }

  public final void loadPrizeInfo(int paramInt){
	new Thread(new HongbaoNoTask(this,paramInt)).start();
  }
  
  public final void loadPrizeList(String paramString, int paramInt)
  {
    new Thread(new PrizeListTask(this, paramString, paramInt)).start();
  }

  public final void putPrize(int paramInt)
  {
    new Thread(new PutPrizeTask(this, paramInt)).start();
  }

  public final void putPrizes(int paramInt)
  {
    new Thread(new PutPrizesTask(this, paramInt)).start();
  }

  public final ArrayList getPrizeList()
  {
    return JsonParser.parseGradeList(this.result);
  }

  public final int getTieStatus()
  {
      return JsonParser.parseDataValue(this.result);
    
  }

  @Override
  public final void setItemName(int requestCode, String message)
  {
    Message msg = this.handler.obtainMessage();
    // map the request code to its failure code
    switch (requestCode)
    {
    // Each failure code is the request code plus one, for example 30073 becomes 30074 and 100199
    // becomes 100200.
    case 30059:
      msg.what = 30060;
      break;
    case 30061:
      msg.what = 30062;
      break;
    case 30063:
      msg.what = 30064;
      break;
    case 30071:
      msg.what = 30072;
      break;
    case 30073:
      msg.what = 30074;
      break;
    case 100196:
      msg.what = 100197;
      break;
    case 100199:
      msg.what = 100200;
      break;
    default:
      break;
    }
    // A null or empty failure text is replaced by a fixed default before it reaches the handler as
    // msg.obj. Codes not listed keep the what that obtainMessage returned.
    if ((message == null) || (message.equals("")))
      message = "获取数据失败!";
    msg.obj = message;
    this.handler.sendMessage(msg);
  }

  @Override
  public final void updateItemRange(int requestCode, ExtraDataBean response, int index, int type)
  {
  }
}
