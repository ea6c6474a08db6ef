/*
 * Base for screens that receive background results through a shared Handler, built with a callback
 * that is given this activity, while subclasses implement handleMessage to act on each Message. It
 * owns one lazily built loading dialog that is reused across show and dismiss calls. It registers
 * the activity with Encoder in onCreate and removes it in onDestroy. It keeps SessionState.userId
 * across recreation by saving it to and restoring it from the instance-state bundle.
 */
package com.zendera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zendera.config.SessionState;
import com.zendera.model.CommonDialog;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

public abstract class BaseActivity extends Activity
{
  /**
   * Public so subclasses and handler code can check it; it is set only in onDestroy and never
   * reset.
   */
  public boolean destroyed = false;
  public Handler handler = new Handler(new BaseActivityHandlerCallback(this));
  private CommonDialog loadingDialog = null;

  /**
   * Returns true only while the active network is connected or connecting; having no active
   * network yields false.
   */
  public static boolean isNetworkAvailable(Activity paramActivity)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    boolean bool = false;
    if (localNetworkInfo != null)
    {
      boolean isAvailable = localNetworkInfo.isConnectedOrConnecting();
      bool = false;
      if (isAvailable)
        bool = true;
    }
    return bool;
  }

  public final void dismissLoadingDialog()
  {
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
  }

  public abstract void handleMessage(Message message);

  public final void showLoadingDialog(String paramString)
  {
    if (this.loadingDialog == null)
    {
      // The dialog is 70% of the display width, for example 756 px on a 1080 px display. This is
      // computed only when the dialog is first built, so later rotations keep the first width.
      int i = (int)(0.7D * getWindowManager().getDefaultDisplay().getWidth());
      this.loadingDialog = new CommonDialog(this, i, R.layout.login_dlg);
    }
    // The label is updated even when the dialog is already showing, so a repeated call only
    // changes the text.
    this.loadingDialog.setCanceledOnTouchOutside(false);
    ((TextView)this.loadingDialog.findViewById(R.id.tv_load_data)).setText(paramString);

    // Skipping show while finishing avoids attaching a dialog window to an activity that is going
    // away.
    if ((this.loadingDialog.isShowing()) || (isFinishing()))
      return;

    this.loadingDialog.show();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    ImageLoaderHelper.appContext = getApplicationContext();
    Encoder.getInstance();
    Encoder.addActivity(this);

    Resources localResources = getResources();
    Configuration localConfiguration = new Configuration();
    // Resources are reset to a default Configuration, forcing default values such as a font scale
    // of 1 for this activity's layouts.
    localConfiguration.setToDefaults();
    DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
    localResources.updateConfiguration(localConfiguration, localDisplayMetrics);
  }

  ////gc是规整內存的方法，做些清理内存的事情
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.destroyed = true;
    if (this.loadingDialog != null)
      this.loadingDialog = null;

    // Swapping in an empty layout drops this activity's references to its old view tree.
    setContentView(R.layout.view_null);
    Encoder.getInstance();
    Encoder.removeActivity(this);

    System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK){
      this.finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    ImageLoaderHelper.initImageLoader();
  }

  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    // Restores the id saved below so the session user survives the process being recreated; getInt
    // returns 0 if the key is absent.
    SessionState.userId = paramBundle.getInt("userId");
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putInt("userId", SessionState.userId);
  }
}
