/*
 * Converts between hex color strings written without a leading '#' and Android color ints.
 */
package app.drawview;

import android.graphics.Color;

// 颜色工具
public class ColorUtils {

  // 解析颜色字符串为整型
  public static int parseColor(String colorStr) {
    // Null or empty input gives opaque white. Otherwise '#' is prefixed, so "336699" or "80336699"
    // parse, and malformed text makes Color.parseColor throw IllegalArgumentException.
    if (colorStr == null || colorStr.isEmpty()) return 0xFFFFFFFF;
    return Color.parseColor("#" + colorStr);
  }

  // 整型转为RGB十六进制字符串
  public static String toRgbHex(int color) {
    // %08x always yields eight hex digits, so the two alpha digits are dropped. For example,
    // 0xFF336699 gives "ff336699" and then "336699".
    String colorHex = String.format("%08x", color);
    // 去除前两位透明度
    return colorHex.substring(2, colorHex.length());
  }
}
