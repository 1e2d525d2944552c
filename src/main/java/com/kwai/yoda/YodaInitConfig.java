/*
 * Settings built through Builder, plus two volatile switches that can be flipped after build.
 * Builder defaults the debug level to Log.INFO, and the constructor creates a new OkHttpClient
 * when none was set. The hybrid flag, the cookie hosts and the bridge api map are suppliers that
 * are called on each read, so their values can change after build. A null supplier is replaced by
 * one that returns null, and the degrade getters turn a null result into an empty collection.
 * Offline packages start enabled and web view preloading starts disabled.
 */
package com.kwai.yoda;

import android.app.Application;
import android.util.Log;

import com.kwai.yoda.util.Supplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Yoda 初始化配置: debug level, the download client, whether hybrid config is fetched, and the
 * hosts that get cookies and bridge access besides those the server config names.
 */
public class YodaInitConfig {

  public final Application mApplication;
  public final int mDebugLevel;
  public final OkHttpClient mDownloadHttpClient;
  public final Supplier<Boolean> mHybridRequestEnableSupplier;
  public final Supplier<Collection<String>> mGlobalCookieHosts;
  public final Supplier<Map<String, List<String>>> mGlobalJsBridgeApiMap;
  /**
   * Volatile, so a change made on one thread is seen by reads on any other thread.
   */
  public volatile boolean mOfflinePackageEnable = true;
  public volatile boolean mPreloadWebViewEnable;

  /**
   * Package-private, so code outside this package can get a config only through Builder.build.
   */
  YodaInitConfig(Builder builder) {
    mApplication = builder.mApplication;
    mDebugLevel = builder.mDebugLevel;
    mDownloadHttpClient = builder.mDownloadHttpClient != null ? builder.mDownloadHttpClient : new OkHttpClient();
    mHybridRequestEnableSupplier = builder.mHybridRequestEnableSupplier;
    mGlobalCookieHosts = builder.mGlobalCookieHosts;
    mGlobalJsBridgeApiMap = builder.mGlobalJsBridgeApiMap;
  }

  /**
   * An android.util.Log priority: logs and web debugging are on at Log.DEBUG and below.
   */
  public int getDebugLevel() {
    return mDebugLevel;
  }

  public OkHttpClient getDownloadHttpClient() {
    return mDownloadHttpClient;
  }

  public boolean isHybridRequestEnable() {
    // A missing supplier, or one that returns null or false, both give false. Boolean.TRUE.equals
    // never throws on null.
    return mHybridRequestEnableSupplier != null && Boolean.TRUE.equals(mHybridRequestEnableSupplier.get());
  }

  public Supplier<Collection<String>> getGlobalCookieHosts() {
    // The returned supplier is never null, but calling it may still give null.
    return mGlobalCookieHosts != null ? mGlobalCookieHosts : () -> null;
  }

  public Supplier<Map<String, List<String>>> getGlobalJsBridgeApiMap() {
    return mGlobalJsBridgeApiMap != null ? mGlobalJsBridgeApiMap : () -> null;
  }

  /**
   * Used when neither the server nor the app named any cookie host: the app's global hosts as
   * they are now, else none.
   */
  public Collection<String> getDegradeCookieHosts() {
    Collection<String> hosts = getGlobalCookieHosts().get();
    // A missing list gives a new empty list on each call. Anything added to that list is not kept.
    return hosts != null ? hosts : new ArrayList<String>();
  }

  public Map<String, List<String>> getDegradeJsBridgeApiMap() {
    Map<String, List<String>> map = getGlobalJsBridgeApiMap().get();
    return map != null ? map : new HashMap<String, List<String>>();
  }

  /**
   * Pooled web views are kept only while the server allows preloading.
   */
  public boolean isWebViewPoolEnable() {
    return mPreloadWebViewEnable;
  }

  public boolean isOfflinePackageEnable() {
    return mOfflinePackageEnable;
  }

  public void setOfflinePackageEnable(boolean enable) {
    mOfflinePackageEnable = enable;
  }

  public void setPreloadWebViewEnable(boolean enable) {
    mPreloadWebViewEnable = enable;
  }

  public static class Builder {
    public final Application mApplication;
    /**
     * With the default Log.INFO, aboveDebugLevel is true, so logs and web debugging stay off
     * unless the level is lowered.
     */
    public int mDebugLevel = Log.INFO;
    public OkHttpClient mDownloadHttpClient;
    public Supplier<Boolean> mHybridRequestEnableSupplier;
    public Supplier<Collection<String>> mGlobalCookieHosts;
    public Supplier<Map<String, List<String>>> mGlobalJsBridgeApiMap;

    public Builder(Application application) {
      mApplication = application;
    }

    public Builder setDebugLevel(int debugLevel) {
      mDebugLevel = debugLevel;
      return this;
    }

    public Builder setDownloadHttpClient(OkHttpClient client) {
      mDownloadHttpClient = client;
      return this;
    }

    public Builder setHybridRequestEnableSupplier(Supplier<Boolean> supplier) {
      mHybridRequestEnableSupplier = supplier;
      return this;
    }

    public Builder setGlobalCookieHostList(Supplier<Collection<String>> supplier) {
      mGlobalCookieHosts = supplier;
      return this;
    }

    public Builder setGlobalJsBridgeApiMap(Supplier<Map<String, List<String>>> supplier) {
      mGlobalJsBridgeApiMap = supplier;
      return this;
    }

    public YodaInitConfig build() {
      return new YodaInitConfig(this);
    }
  }
}
