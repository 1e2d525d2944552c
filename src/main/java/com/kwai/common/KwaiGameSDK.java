/*
 * Keeps process-wide handles the SDK needs outside any one screen: the Application, a weak
 * reference to the game's main Activity, and a list of lifecycle listeners. The host forwards
 * onActivityResult and onRequestPermissionsResult here, and each call is passed on to every
 * registered listener in the order they were registered.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KwaiGameSDK {
  private static Application sApplicationContext;
  /**
   * Held weakly so the SDK does not keep a finished Activity alive; initMain sets it.
   */
  private static WeakReference<Activity> weakMainActivity;

  /**
   * Copy-on-write, so dispatch iterates a snapshot. A listener may add or remove listeners during
   * a callback without a ConcurrentModificationException, and the change takes effect from the
   * next dispatch.
   */
  private static List<ActivityLifeCycleListener> sActivityLifeCycleListener = new CopyOnWriteArrayList<>();

  public static Application getApplicationContext() {
    return sApplicationContext;
  }

  public static void setApplicationContext(Application applicationContext) {
    sApplicationContext = applicationContext;
  }

  /**
   * Returns the activity from initMain while it is alive and not finishing. Otherwise it clears
   * the reference and falls back to ActivityLifeCycleManager's last activity, which may itself be
   * null.
   */
  public static Activity getMainActivity() {
    Activity activity = (weakMainActivity == null) ? null : weakMainActivity.get();
    if (activity != null && !activity.isFinishing()) {
      return activity;
    } else {
      weakMainActivity = null;
      return ActivityLifeCycleManager.getInstance().getLastActivity();
    }
  }

  /**
   * Makes the same check as getMainActivity but has no fallback and clears nothing, so it returns
   * null once the main activity is gone.
   */
  public static Activity internalGetMainActivity() {
    Activity activity = (weakMainActivity == null) ? null : weakMainActivity.get();
    if (activity != null && !activity.isFinishing()) {
      return activity;
    }
    return  null;
  }

  /**
   * A null argument is ignored, which leaves any earlier main activity in place.
   */
  public static void initMain(Activity activity) {
    if (activity != null) {
      weakMainActivity = new WeakReference<>(activity);
    }
  }

  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    List<ActivityLifeCycleListener> listeners = KwaiGameSDK.getActivityLifeCycleListener();
    for (ActivityLifeCycleListener listener : listeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    List<ActivityLifeCycleListener> listeners = KwaiGameSDK.getActivityLifeCycleListener();
    for (ActivityLifeCycleListener listener : listeners) {
      listener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
  }

  /**
   * contains uses equals, so registering the same listener twice keeps one entry, and that
   * listener is called once per dispatch.
   */
  public static void addActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
    if (!sActivityLifeCycleListener.contains(activityLifeCycleListener)) {
      sActivityLifeCycleListener.add(activityLifeCycleListener);
    }
  }

  public static void removeActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
    if (sActivityLifeCycleListener.contains(activityLifeCycleListener)) {
      sActivityLifeCycleListener.remove(activityLifeCycleListener);
    }
  }

  /**
   * Returns the live list itself and not a copy.
   */
  public static List<ActivityLifeCycleListener> getActivityLifeCycleListener() {
    return sActivityLifeCycleListener;
  }
}
