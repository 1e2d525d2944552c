/*
 * Validates page colour strings and writes int colours as hex.
 */
package com.kwai.yoda.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 颜色工具: page colours are "#RGB", "#RRGGBB" or "#AARRGGBB".
 */
public class ColorUtil {

  private static final Pattern COLOR_PATTERN =
      Pattern.compile("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

  public static boolean matchColorString(String color) {
    return !TextUtils.isEmpty(color) && COLOR_PATTERN.matcher(color).matches();
  }

  /**
   * Color.WHITE gives "#FFFFFFFF".
   */
  public static String toHexEncoding(int color) {
    // The int's top byte is alpha, so the output is always #AARRGGBB; a negative int prints as its
    // full 32-bit pattern.
    return String.format("#%08X", color);
  }
}
