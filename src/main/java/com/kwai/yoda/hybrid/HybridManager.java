/*
 * Defines the offline package manager API: checking app and package config updates, downloading
 * packages, clearing cached packages and registering listeners, with get() returning the
 * HybridManagerImpl singleton. The config accessors keep no state of their own; they read and
 * write YodaBridge's static app config and its hybrid config map, so every caller sees the same
 * values. Each package unzips to a directory named by its id directly under the app files
 * directory, e.g. id "abc" gives "<filesDir>/abc".
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.io.File;
import java.util.Map;

/**
 * 离线包管理器
 *
 */
public abstract class HybridManager {

  public abstract void checkAppConfigUpdate(String subBiz);

  public abstract void checkHybridConfigUpdate(String subBiz);

  public abstract void clearCache();

  public abstract void downloadPackage(String id, String url, boolean unCompress, String checksum,
                                       String unzipPath,
                                       FileDownloadCallback callback);

  @Deprecated
  public abstract Map<String, Long> getCacheDirSizeMap();

  public abstract void registerConfigUpdateListener(ConfigUpdateListener updateListener);

  public static HybridManager get() {
    return HybridManagerImpl.getInstance();
  }

  public AppConfigParams getAppConfigParams() {
    return YodaBridge.sAppConfigParams;
  }

  public void setAppConfigParams(AppConfigParams appConfigParams) {
    YodaBridge.sAppConfigParams = appConfigParams;
  }

  public Map<String, HybridPackageInfo> getHybridConfigParams() {
    return YodaBridge.get().getHybridConfigMap();
  }

  public void setHybridConfigParams(Map<String, HybridPackageInfo> hybridPackageInfoMap) {
    YodaBridge.get().setHybridConfigMap(hybridPackageInfoMap);
  }

  public static String getUnzipPath(String hyId) {
    return Azeroth.get().getContext().getFilesDir().getAbsolutePath() + File.separator + hyId;
  }
}
