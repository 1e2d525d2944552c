/*
 * Classifies the active connection from ConnectivityManager and TelephonyManager into short
 * labels, and forwards GET requests to OkHttpManager.HttpProxyImpl. It also keeps a static map of
 * one-shot cookies. setOnceCookie fills that map and passes the same map to the HTTP layer.
 * getCookieOnce merges the map into a request's cookie header and then empties it. Both cookie
 * methods are synchronized on the class, so setting and consuming cannot interleave across
 * threads.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kwai.common.internal.net.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络工具: network type, GET requests, and cookies sent with the next requests only.
 */
public class NetworkUtil {

    /**
     * Guarded by the class lock through the two synchronized methods; filled by setOnceCookie and
     * emptied after every getCookieOnce call.
     */
    private static final Map<String, String> sOnceCookie = new HashMap<>();

    /**
     * "wifi", "4g", "3g", "2g" or "mobile"; null when there is no connection.
     */
    public static String getNetWorkType(Context context) {
        // A null context, a missing service or no active network all end in the null result below,
        // without throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Every connected type other than Wi-Fi reaches this switch, so the label depends only on
        // the subtype; any subtype not listed here, including newer radio types, falls to
        // "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            default:
                return "mobile";
        }
    }

    /**
     * As getNetWorkType, with "none" for no connection.
     */
    public static String getNetType(Context context) {
        String type = getNetWorkType(context);
        // Callers that need a non-null label get "none" here, while Utils.getNetworkType uses
        // "unknown" for the same case.
        return type == null ? "none" : type;
    }

    public static String get(String url, Map<String, String> params, Map<String, String> headers) {
        return OkHttpManager.HttpProxyImpl.get(url, params, headers);
    }

    /**
     * Cookies for the next requests; they are sent once and then dropped.
     */
    public static synchronized void setOnceCookie(Map<String, String> cookies) {
        // The map is replaced, not merged, so cookies from an earlier call that were never sent
        // are dropped; a null argument just empties it.
        sOnceCookie.clear();
        if (cookies != null) {
            sOnceCookie.putAll(cookies);
        }
        // The same map, null included, also goes to the HTTP layer, which keeps its own copy of
        // the once cookies.
        OkHttpManager.HttpProxyImpl.setOnceCookie(cookies);
    }

    /**
     * The request's cookie header with the once cookies added, which are then used up.
     */
    public static synchronized String getCookieOnce(String cookieValue) {
        // Example: cookieValue "a=1" with once cookies {b=2} gives "a=1; b=2"; a null cookieValue
        // with {b=2} gives "b=2", because the separator is only added when text is already there.
        StringBuilder builder = new StringBuilder(cookieValue == null ? "" : cookieValue);
        // HashMap iteration order is unspecified, so the order of the appended pairs is not fixed.
        for (Map.Entry<String, String> entry : sOnceCookie.entrySet()) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Clearing inside the same lock makes each once cookie go out with exactly one header, and
        // a second call returns only cookieValue.
        sOnceCookie.clear();
        // Null, not an empty string, when there is neither an incoming header nor any once cookie,
        // so the caller can skip the header.
        return TextUtils.isEmpty(builder) ? null : builder.toString();
    }
}
