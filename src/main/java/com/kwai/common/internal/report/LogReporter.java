/*
 * Contract for an outside event sink and debug logger, installed through
 * LiveReporter.setLogReporter and used by SDKReport.
 */
package com.kwai.common.internal.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface LogReporter {
  void report(String eventName, Map<String, String> params);

  void printDebugLog(@LogLevel int level, String tag, String msg, Throwable tr);

  /**
   * Bit flags: DEBUG is 1, WARN 2 and ERROR 4, so ABOVE_DEBUG is 6 and ALL is 7. With source
   * retention the annotation only marks which ints are meant at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface LogLevel {
    int DEBUG = 1;
    int WARN = 1 << 1;
    int ERROR = 1 << 2;
    int ABOVE_DEBUG = WARN | ERROR;
    int ALL = ABOVE_DEBUG | DEBUG;
  }
}
