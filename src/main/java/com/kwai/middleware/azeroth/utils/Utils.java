/*
 * Runs work on the main thread through one shared main-looper Handler, and offers argument checks
 * that throw at once; the event builders use checkNotNullOrEmpty to reject empty required fields.
 */
package com.kwai.middleware.azeroth.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 通用工具: main thread posting and argument checks.
 */
public final class Utils {

  /**
   * Bound to the main looper explicitly, so the class may first be loaded on any thread.
   */
  private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

  private Utils() {
  }

  /**
   * Runs at once on the main thread, else posts there.
   */
  public static void runOnUiThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      UI_HANDLER.post(runnable);
    }
  }

  /**
   * Posts with a token, so removeUiThreadCallbacksWithToken can cancel it.
   */
  public static void runOnUiThreadDelay(Runnable runnable, Object token, long delayMillis) {
    UI_HANDLER.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
  }

  public static void removeUiThreadCallbacksWithToken(Object token) {
    // A null token removes every pending callback and message on this shared handler, not just one
    // caller's.
    UI_HANDLER.removeCallbacksAndMessages(token);
  }

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  public static String checkNotNullOrEmpty(String value) {
    if (TextUtils.isEmpty(value)) {
      throw new IllegalArgumentException("value is null or empty");
    }
    return value;
  }

  /**
   * Throws when any value is null, or an empty string.
   */
  public static void checkAllNotNullOrEmpty(Object... values) {
    for (Object value : values) {
      // Other objects are only null-checked; an empty StringBuilder fails like an empty String.
      if (value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)) {
        throw new IllegalArgumentException("value is null or empty");
      }
    }
  }
}
