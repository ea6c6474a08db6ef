/*
 * Coordinates the order-confirmation requests. Each load or submit method starts a new thread
 * running a request task that receives this control and the caller's arguments, and the network
 * client reports back through insertItem or setItemName because the constructor registers this
 * object as its callback. A non-null response is stored in the inherited result field and sent to
 * the handler as the success code for its request; a null response or a failure becomes the
 * matching failure code. getOrderStatus parses whatever response was stored last, so it should be
 * read after the handler reports the request it belongs to.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import org.json.JSONObject;

public final class ConfirmOrderControl extends BaseControl implements ItemCallback
{
  private Handler handler;
  private Context context;

  public ConfirmOrderControl(Context context, Handler handler)
  {
    super(context);
    this.context = context;
    this.handler = handler;
  
    // Points the network client's callbacks at this control, so the codes switched on in
    // insertItem and setItemName come from requests started here.
    netClient.setCallback(this);
  }
  
  public final void loadOrder(int paramInt)
  {
    new Thread(new MemberIntegralRequest(this,paramInt)).start();
  }

  /**
   * Returns 0 while no response has been stored; otherwise it parses the latest stored response
   * with JsonParser.parseIntegral, whichever request produced it.
   */
  public final int getOrderStatus()
  {
    if (this.result != null)
    {
      Logger.debug("ConfirmOrderControl", "result : " + this.result.getValue().toString());
      return JsonParser.parseIntegral(this.result);
    }
    return 0;
  }

  @Override
  public final void insertItem(int requestCode, ExtraDataBean result)
  {
    if (result != null)
    {
      // Stored before the message is sent, so the handler can read it through getOrderStatus when
      // the message arrives.
      this.result = result;
      Logger.info("ConfirmOrderControl", "data = " + (String)result.getValue());
      Message msg = this.handler.obtainMessage();
    
    	// map the request code to its success code
    	switch (requestCode)
    	{
    	// Codes 30051, 30080, 30082, 100121, 100163 and 100166 pass through unchanged; only 30063,
    	// 30066 and 100187 are shifted, to 30064, 30067 and 100188.
    	case 30051:
    		msg.what = 30051;
    		break;
    	case 30063:
    		msg.what = 30064;
    		break;
    	case 30066:
    		msg.what = 30067;
    		break;
    	case 30080:
    		msg.what = 30080;
    		break;
    	case 30082:
    		msg.what = 30082;
    		break;
    	case 100121:
    		msg.what = 100121;
    		break;
    	case 100163:
    		msg.what = 100163;
    		break;
    	case 100166:
    		msg.what = 100166;
    		break;
    	case 100187:
        	msg.what = 100188;
        	break;
    	default:
    		break;
    	}
      
    	// A code not listed above still sends a message, carrying the what that obtainMessage
    	// supplied.
    	this.handler.sendMessage(msg);
      return;
    }
    // A null payload goes to setItemName with the request code, so the handler
    // gets that request's failure code.
    setItemName(requestCode, "数据异常！");
  }

  @Override
  public final void updateItemRange(int requestCode, ExtraDataBean response, int index, int type)
  {
  }

  @Override
  public final void setItemName(int requestCode, String message)
  {
    // The message text is not attached to msg, so the handler learns only the failure code.
    Message msg = this.handler.obtainMessage();
    // map the request code to its failure code
    switch (requestCode)
    {
    // Most failure codes are the request code plus one; 30063, 30066, 100163 and 100187 instead
    // map to 30065, 30068, 100165 and 100189.
    case 30051:
      msg.what = 30052;
      break;
    case 30063:
      msg.what = 30065;
      break;
    case 30066:
      msg.what = 30068;
      break;
    case 30080:
      msg.what = 30081;
      break;
    case 30082:
      msg.what = 30083;
      break;
    case 100121:
      msg.what = 100122;
      break;
    case 100187:
      msg.what = 100189;
      break;
    case 100163:
      msg.what = 100165;
      break;
    case 100166:
      msg.what = 100167;
      break;
    default:
      break;
    }
    this.handler.sendMessage(msg);
  }

  /**
   * Logs the int argument, then starts UnionpayTnTask on a new thread with both arguments.
   */
  public final void loadPrice(String paramString, int paramInt)
  {
    Logger.debug("ConfirmOrderControl", "prices : " + paramInt);
    new Thread(new UnionpayTnTask(this,paramString,paramInt)).start();
  }

  public final void loadOrderDetail(int paramInt)
  {
    new Thread(new MemberInfoRequest(this,paramInt)).start();
  }

  public final void loadUserLevel(int paramInt)
  {
    Logger.debug("ConfirmOrderControl", "requstUserLevel enter");
    new Thread(new MemberControlGradeRequest(this,paramInt)).start();
  }

  /**
   * Passes the four arguments unchanged to IntegralOrderTask on a fresh thread; nothing is checked
   * here.
   */
  public final void submitOrder(int paramInt1, float paramFloat, int paramInt2, int paramInt3)
  {
    new Thread(new IntegralOrderTask(this, paramInt1, paramFloat, paramInt2, paramInt3)).start();
  }

  /**
   * Hands the JSON object to PutProductOrderTask on a new thread.
   */
  public final void submitPayment(JSONObject paramJSONObject)
  {
    new Thread(new PutProductOrderTask(this, paramJSONObject)).start();

  }

  /**
   * Hands the JSON object to UnionpayStatusTask on a new thread.
   */
  public final void submitRequest(JSONObject paramJSONObject)
  {
	 new Thread(new UnionpayStatusTask(this, paramJSONObject)).start();
  }
}
