/*
 * Keeps the middleware's shared state in one process-wide instance: the init params, from which
 * context and debug mode are read, and the logger the log sdk installs. Both fields are volatile,
 * so readers see the latest values without taking the lock. Before init, the getters return null
 * or false.
 */
package com.kwai.middleware.azeroth;

import android.content.Context;

import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.azeroth.network.AzerothApiRequester;

/**
 * 中台基础库入口: holds the init params (app, device and user), the logger the log sdk installs,
 * and makes api requesters.
 */
public class Azeroth {

  private static final Azeroth INSTANCE = new Azeroth();

  private volatile InitParams mInitParams;
  private volatile IKwaiLogger mLogger;

  public static Azeroth get() {
    return INSTANCE;
  }

  /**
   * The first init wins; later calls are ignored.
   */
  public synchronized Azeroth init(InitParams initParams) {
    // Only the first call stores its params; later calls still return this for chaining.
    if (mInitParams == null) {
      mInitParams = initParams;
    }
    return this;
  }

  public InitParams getInitParams() {
    return mInitParams;
  }

  public InitCommonParams getCommonParams() {
    // Null until init has run, and so are getContext's results.
    return mInitParams == null ? null : mInitParams.getCommonParams();
  }

  public Context getContext() {
    InitCommonParams commonParams = getCommonParams();
    return commonParams == null ? null : commonParams.getContext();
  }

  public boolean isDebugMode() {
    InitCommonParams commonParams = getCommonParams();
    // False before init, so debug behaviour is off until init params say otherwise.
    return commonParams != null && commonParams.isDebugMode();
  }

  public Azeroth setLogger(IKwaiLogger logger) {
    // Unlike init, a later call replaces the logger, and a null clears it.
    mLogger = logger;
    return this;
  }

  public IKwaiLogger getLogger() {
    return mLogger;
  }

  public AzerothApiRequester.Builder newApiRequesterBuilder(String sdkName) {
    return new AzerothApiRequester.Builder(sdkName);
  }
}
