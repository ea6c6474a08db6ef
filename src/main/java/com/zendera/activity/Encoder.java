package com.zendera.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the activities that are open: BaseActivity adds each one in onCreate and removes it
 * in onDestroy.
 */
public final class Encoder
{
  private static Encoder instance;
  /**
   * Static, so the registry can be used without an instance; getInstance is not needed for add or
   * remove.
   */
  private static final List<Activity> activities = new ArrayList<Activity>();

  private Encoder()
  {
  }

  public static synchronized Encoder getInstance()
  {
    if (instance == null)
      instance = new Encoder();
    return instance;
  }

  public static synchronized void addActivity(Activity activity)
  {
    // Duplicates are skipped, so one removeActivity in onDestroy is enough to clear an activity.
    if (activity != null && !activities.contains(activity))
      activities.add(activity);
  }

  public static synchronized void removeActivity(Activity activity)
  {
    activities.remove(activity);
  }
}
