/*
 * Labels the active connection by its type and radio subtype, and decides whether a host is one of
 * a list of hosts or under one of them.
 */
package com.kwai.yoda.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Collection;

/**
 * 网络工具
 */
public class NetUtil {

  /**
   * "WIFI", "4G", "3G", "2G", "MOBILE" or "NONE", for the user agent.
   */
  public static String getNetType(Context context) {
    // A null context, a missing service or no connected network all end in NONE.
    ConnectivityManager manager = context == null ? null
        : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return "NONE";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "WIFI";
    }
    // Any mobile subtype not listed, such as 5G NR or an unknown value, falls through to MOBILE.
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_LTE:
        return "4G";
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return "2G";
      default:
        return "MOBILE";
    }
  }

  /**
   * Whether cookies may go to this host: it is one of the hosts, or under one of them.
   */
  public static boolean checkInjectHost(Collection<String> hosts, String host) {
    if (hosts == null || TextUtils.isEmpty(host)) {
      return false;
    }
    for (String item : hosts) {
      if (TextUtils.isEmpty(item)) {
        continue;
      }
      // For the item example.com, the host example.com matches by equality, a.example.com matches
      // by suffix, and badexample.com matches neither. An item written with a leading dot matches
      // only subdomains.
      String suffix = item.startsWith(".") ? item : "." + item;
      if (host.equals(item) || host.endsWith(suffix)) {
        return true;
      }
    }
    return false;
  }
}
