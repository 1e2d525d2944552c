package com.kwai.middleware.azeroth.logger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link ExceptionEvent#type()} 的枚举值。
 *
 */
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface ExceptionType {
  /**
   * Plain int constants, not an enum; the Throwable overload in IKwaiLogger$$CC always reports
   * EXCEPTION (2).
   */
  int UNKNOWN_TYPE = 0;
  // 崩溃
  int CRASH = 1;
  // 异常
  int EXCEPTION = 2;
  // ANR
  int ANR = 3;
  // Native Crash
  int NATIVE_CRASH = 4;
  // OOM
  int OOM = 5;
  // Flutter Exception
  int FLUTTER_EXCEPTION = 6;
  // OOM堆栈
  int OOM_STACKS = 7;
}
