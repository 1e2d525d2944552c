/*
 * Holds one optional LogReporter that SDKReport prefers over its Kanas path; report returns
 * whether the event was handed off.
 */
package com.kwai.common.internal.report;

import java.util.Map;

public class LiveReporter {

  private static LogReporter sLogger = null;

  public static boolean report(String eventName, Map<String, String> params) {
    if (sLogger != null) {
      sLogger.report(eventName, params);
      return true;
    }
    return false;
  }

  public static void setLogReporter(LogReporter sLogger) {
    LiveReporter.sLogger = sLogger;
  }
}
