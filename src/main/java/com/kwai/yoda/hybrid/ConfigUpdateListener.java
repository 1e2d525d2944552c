/*
 * Receives app config and hybrid package config objects when the manager applies new values.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridConfigParams;

/**
 * 业务线配置监听器
 *
 */
public interface ConfigUpdateListener {

  void onAppConfigUpdate(AppConfigParams appConfigParams);

  void onHybridConfigUpdate(HybridConfigParams hybridConfigParams);
}
