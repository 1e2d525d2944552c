/*
 * Holds process-wide Yoda state in a single instance: the init config, the hybrid packages by id,
 * and a count of started activities. init stores the config and registers lifecycle callbacks that
 * raise the count on each activity start and lower it on each stop. isForeground is true while the
 * count is above zero. setHybridConfigMap replaces the package map as a whole, and
 * getHybridConfigMap reads it. sAppConfigParams and CONFIG_PARAM_LOCK are public statics that
 * other code shares.
 */
package com.kwai.yoda;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Yoda 运行时状态: the server's app config, the hybrid packages, the debug level and whether the
 * app is in front.
 */
public class YodaBridge {

  public static final Object CONFIG_PARAM_LOCK = new Object();
  public static volatile AppConfigParams sAppConfigParams;
  private static final YodaBridge INSTANCE = new YodaBridge();

  private volatile YodaInitConfig mConfig;
  /**
   * Volatile, and replaced as a whole rather than changed in place, so readers on other threads
   * always see a complete map.
   */
  private volatile Map<String, HybridPackageInfo> mHybridConfigMap = new ConcurrentHashMap<>();
  /**
   * Android delivers lifecycle callbacks on the main thread, and that is the only place this count
   * changes.
   */
  private int mStartedActivities;

  public static YodaBridge get() {
    return INSTANCE;
  }

  /**
   * Keeps the config and counts started activities, so isForeground knows whether the app is in
   * front.
   */
  public void init(Application application, YodaInitConfig config) {
    mConfig = config;
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
        mStartedActivities++;
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
        // The count is clamped at zero. For example, an activity started before init ran sends a
        // stop that would otherwise take the count from 0 to -1.
        mStartedActivities = Math.max(0, mStartedActivities - 1);
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  public YodaInitConfig getConfig() {
    return mConfig;
  }

  /**
   * True unless the config's debug level is Log.DEBUG or below; with no config, logs and web
   * debugging stay off.
   */
  public boolean aboveDebugLevel() {
    // For example, Log.INFO (4) is above Log.DEBUG (3) and gives true, while Log.VERBOSE (2) gives
    // false.
    return mConfig == null || mConfig.getDebugLevel() > Log.DEBUG;
  }

  public boolean isForeground() {
    return mStartedActivities > 0;
  }

  public Map<String, HybridPackageInfo> getHybridConfigMap() {
    return mHybridConfigMap;
  }

  /**
   * A null map clears the packages.
   */
  public void setHybridConfigMap(Map<String, HybridPackageInfo> map) {
    // The map is copied, so later changes to the caller's map do not show here.
    mHybridConfigMap = map == null ? new ConcurrentHashMap<String, HybridPackageInfo>() : new ConcurrentHashMap<>(map);
  }
}
