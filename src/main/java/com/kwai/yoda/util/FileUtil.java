/*
 * Measures files on disk and turns a picked file's uri into a path. When the file, the uri or the
 * column is missing it returns 0 or null rather than throwing.
 */
package com.kwai.yoda.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

  /**
   * Bytes in a file, or in every file under a directory.
   */
  public static long getFileSize(File file) {
    if (file == null || !file.exists()) {
      return 0;
    }
    if (file.isFile()) {
      return file.length();
    }
    long size = 0;
    // listFiles gives null when a directory cannot be read, and that directory then counts as 0
    // bytes.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        size += getFileSize(child);
      }
    }
    return size;
  }

  /**
   * The file path behind a chosen file's uri; null when the provider gives none.
   */
  public static String getPath(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }
    // A file uri already holds the path, so no provider is queried.
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      return uri.getPath();
    }
    String[] projection = {MediaStore.MediaColumns.DATA};
    // Try-with-resources closes the cursor on every path. A provider that rejects the query throws
    // a runtime exception, which is logged and gives null.
    try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        if (index >= 0) {
          return cursor.getString(index);
        }
      }
    } catch (RuntimeException e) {
      YodaLogUtil.e("FileUtil", e.getMessage());
    }
    return null;
  }
}
