/*
 * Throws the given exception while the bridge is at debug level; above that level only its message
 * is logged as an error.
 */
package com.kwai.yoda.util;

import com.kwai.yoda.YodaBridge;

/**
 * A misuse fails loudly while debugging, and is only logged in release.
 */
public class DebugUtil {

  public static void fail(RuntimeException e) {
    if (!YodaBridge.get().aboveDebugLevel()) {
      throw e;
    }
    YodaLogUtil.e("DebugUtil", e.getMessage());
  }
}
