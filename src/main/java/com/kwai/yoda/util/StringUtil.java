/*
 * Reads whole assets or files as UTF-8 text and formats strings in a fixed locale. On an
 * IOException the readers log it and return the empty string, so a caller cannot tell a missing
 * file from an empty one.
 */
package com.kwai.yoda.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

  public static final String EMPTY_STRING = "";

  /**
   * String.format in a fixed locale, so numbers look the same on every device.
   */
  public static String format(String format, Object... args) {
    // Locale.US keeps digits and decimal points in ASCII: 1.5 stays 1.5, where some default
    // locales would write 1,5.
    return String.format(Locale.US, format, args);
  }

  /**
   * Text of an asset; empty when it is missing.
   */
  public static String assetFile2Str(Context context, String fileName) {
    try (InputStream in = context.getAssets().open(fileName)) {
      return readAll(in);
    } catch (IOException e) {
      YodaLogUtil.e("StringUtil", "asset " + fileName + ": " + e.getMessage());
      return EMPTY_STRING;
    }
  }

  /**
   * Text of a file, e.g. a package manifest; empty when it cannot be read.
   */
  public static String getContentJsonFile(String path) {
    try (InputStream in = new FileInputStream(path)) {
      return readAll(in);
    } catch (IOException e) {
      YodaLogUtil.e("StringUtil", path + ": " + e.getMessage());
      return EMPTY_STRING;
    }
  }

  private static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Reads 4 KB at a time until read returns -1. Decoding waits until the end, so a multibyte
    // character split across two chunks comes out whole.
    byte[] buffer = new byte[4096];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }
}
