/*
 * Static helpers: a connectivity check, and string building for lookup hosts and query URLs.
 */
package app.net.dns.util;

import app.net.retrofit.RetrofitManager;
import app.net.util.NetworkTypeUtil;

/**
 * Helpers of the HTTP-DNS lookups.
 */
public class NetUtil {

    public static boolean isNetworkAvailable() {
        // False before RetrofitManager has an app context. Any connected type counts, not only
        // Wi-Fi.
        return RetrofitManager.appContext != null && NetworkTypeUtil.isNetworkConnected(RetrofitManager.appContext);
    }

    /**
     * The bare host name: no scheme, port or path.
     */
    public static String normalizeHost(String host) {
        String result = host.replaceFirst("^[a-zA-Z]+://", "");
        int end = result.length();
        for (char c : new char[]{'/', ':', '?'}) {
            int index = result.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return result.substring(0, end);
    }

    /**
     * Query URL on a lookup server: http://{host}/?{query}, or http://{host}/ with no query.
     */
    public static String buildQueryUrl(String query, String host) {
        return "http://" + host + "/" + (query == null || query.isEmpty() ? "" : "?" + query);
    }
}
