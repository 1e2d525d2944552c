/*
 * Null-safe string checks and conversions.
 */
package com.kwai.middleware.azeroth.utils;

/**
 * 字符串工具, null-safe.
 */
public final class TextUtils {

  private TextUtils() {
  }

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  public static String emptyIfNull(String text) {
    return text == null ? "" : text;
  }

  public static boolean equals(CharSequence a, CharSequence b) {
    if (a == b) {
      return true;
    }
    // Compares text, not type, so a StringBuilder holding "a" equals the String "a"; two nulls are
    // equal through the identity check.
    return a != null && b != null && a.toString().equals(b.toString());
  }
}
