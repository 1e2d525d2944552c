/*
 * Sends log lines to android.util.Log and checks the bridge's level on every verbose or debug
 * call. String.valueOf writes a null message as the text null.
 */
package com.kwai.yoda.util;

import android.util.Log;

import com.kwai.yoda.YodaBridge;

/**
 * Yoda 日志: verbose and debug lines only while the bridge is at debug level; warnings and errors
 * always.
 */
public class YodaLogUtil {

  public static void v(String tag, String msg) {
    if (!YodaBridge.get().aboveDebugLevel()) {
      Log.v(tag, String.valueOf(msg));
    }
  }

  public static void d(String tag, String msg) {
    if (!YodaBridge.get().aboveDebugLevel()) {
      Log.d(tag, String.valueOf(msg));
    }
  }

  public static void w(String tag, String msg) {
    Log.w(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }
}
