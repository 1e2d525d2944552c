/*
 * Singleton entry point for Yoda setup. initConfig hands the application and the config to
 * YodaBridge. Then, if the config's hybrid-request supplier returns true, it asks HybridManager to
 * check the app config and the hybrid config for updates. getConfig and isForeground just read
 * back from YodaBridge.
 */
package com.kwai.yoda;

import android.app.Application;

import com.kwai.yoda.hybrid.HybridManager;

/**
 * Yoda 入口: initConfig once at start; then the hybrid config is fetched when the config allows.
 */
public class Yoda {

  private static final Yoda INSTANCE = new Yoda();

  public static Yoda get() {
    return INSTANCE;
  }

  public synchronized void initConfig(Application application, YodaInitConfig config) {
    YodaBridge.get().init(application, config);
    // The supplier is evaluated once, here. The bridge must already hold the config before
    // HybridManager's update checks start.
    if (config.isHybridRequestEnable()) {
      HybridManager.get().checkAppConfigUpdate("");
      HybridManager.get().checkHybridConfigUpdate("");
    }
  }

  public YodaInitConfig getConfig() {
    return YodaBridge.get().getConfig();
  }

  public boolean isForeground() {
    return YodaBridge.get().isForeground();
  }
}
