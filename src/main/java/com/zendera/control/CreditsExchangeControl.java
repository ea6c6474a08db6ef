/*
 * Drives the main-menu, activity-list and update-version requests. Each load method starts a
 * thread running a task that posts through this control's network client under code 30055, 30057
 * or 30078. insertItem stores the payload and forwards the request code itself to the handler. A
 * null payload for one of those codes is sent on to setItemName, which reports the matching
 * failure code together with the error text. getVersionName supplies the installed version that
 * the update check sends.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class CreditsExchangeControl extends BaseControl implements ItemCallback
{
	private Context context = null;
	private Handler handler = null;

	public CreditsExchangeControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		
		netClient.setCallback(this);
	}
	
	public final void loadMainMenu() 
	{
		new Thread(new MainMenuTask(this)).start();
	}
	
	public final void loadActivities(){
		new Thread(new ActivityListTask(this)).start();
	}
	
	public final void loadUpdateVersion()
	  {
	    Logger.debug("CreditsExchangeControl", "Start getUpdateVersion");
	    new Thread(new UpdateVersionTask(this)).start();
	    Logger.debug("CreditsExchangeControl", "End requestSetPswQuestions.");
	  }
	
	@Override
	public final void insertItem(int requestCode, ExtraDataBean response)
	  {
	    // The field is overwritten before the null check, so a failed response also clears any
	    // earlier result.
	    this.result = response;
	    switch (requestCode)
	    {
	    case 30055:
	      this.result = response;
	      if (response == null)
	      {
	        setItemName(30055, "数据异常！");
	        return;
	      }
	      break;
	    case 30057:
	      if (response == null)
	      {
	        setItemName(30057, "数据异常！");
	        return;
	      }
	      break;
	    case 30078:
	      if (response == null)
	      {
	        setItemName(30078, "数据异常！");
	        return;
	      }
	      break;
	    default:
	      break;
	    }

	    Logger.info("CreditsExchangeControl", "" + response.getValue());
	    Message msg = this.handler.obtainMessage();
	    // On success the handler receives the request code itself, for example 30057 for the
	    // activity list.
	    msg.what = requestCode;
	    this.handler.sendMessage(msg);
	}

	@Override
	public final void updateItemRange(int requestCode, ExtraDataBean response, int index, int type)
	{
	}

	@Override
	public final void setItemName(int requestCode, String message)
	{
	    
	    Logger.debug("CreditsExchangeControl", "Start onFail.");
	    Message msg = this.handler.obtainMessage();
	    // map the request code to its failure code
	    if (requestCode == 30055)
	      msg.what = 30056;
	    else if (requestCode == 30057)
	      msg.what = 30058;
	    else if (requestCode == 30078)
	      msg.what = 30079;
	    // The error text goes along as msg.obj. For example, 30055 sends 30056 with the text,
	    // while a code other than the three listed keeps the what from obtainMessage.
	    msg.obj = message;
	    this.handler.sendMessage(msg);
	  }
	
	/**
	 * Returns the versionName of this app's installed package, or an empty string if the lookup
	 * throws.
	 */
	public final String getVersionName() {
	    String str = "";
	    try
	    {
	      String pkName = this.context.getPackageName(); 
	      str =  this.context.getPackageManager().getPackageInfo(pkName, 0).versionName;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return str;
	}
}
