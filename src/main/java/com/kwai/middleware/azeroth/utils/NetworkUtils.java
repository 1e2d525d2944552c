/*
 * Android network helpers: a connectivity check and a host extractor that return false or ""
 * instead of failing.
 */
package com.kwai.middleware.azeroth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 网络工具
 */
public final class NetworkUtils {

  private NetworkUtils() {
  }

  public static boolean isNetworkConnected(Context context) {
    // A null context, a missing ConnectivityManager or no active network all count as not
    // connected.
    if (context == null) {
      return false;
    }
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * The host of a url, or the empty string when it has none.
   */
  public static String getHost(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    // Uri.parse leaves the host null for text with no authority, such as a bare path, which
    // becomes "".
    String host = Uri.parse(url).getHost();
    return host == null ? "" : host;
  }
}
