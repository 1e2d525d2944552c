/*
 * Gathers the three parameter groups the sdk is set up with; AzerothApiRequester reads
 * getApiRequesterParams from it for its hosts, client setup and common params.
 */
package com.kwai.middleware.azeroth.configs;

import com.kwai.middleware.azeroth.network.InitApiRequesterParams;

/**
 * Azeroth 初始化参数
 */
public interface InitParams {

  InitCommonParams getCommonParams();

  InitApiRequesterParams getApiRequesterParams();

  InitCameraSdkParams getCameraSdkParams();

  /**
   * How often the sdk config is fetched again while the app is in the background; 0 never.
   */
  long sdkConfigRequestBkgIntervalMs();
}
