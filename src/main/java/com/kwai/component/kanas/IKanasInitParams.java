/*
 * Supplies the values KanasHelper.init needs; when getConfig returns null, the other getters feed
 * the default configuration built there.
 */
package com.kwai.component.kanas;

import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Supplier;

public interface IKanasInitParams {

  String getDeviceId();

  KanasAgent getKanasAgent();

  boolean enableQrDebugLogger();

  KanasConfig getConfig();

  Supplier<Boolean> isAgreePrivacy();
}
