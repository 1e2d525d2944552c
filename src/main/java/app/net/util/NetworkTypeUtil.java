/*
 * Sorts the active network that ConnectivityManager reports into one of the codes.
 * isNetworkConnected reuses that result, so both methods agree on what counts as no network.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type codes: 0 none, 1 2G, 2 3G, 3 4G, 4 Wi-Fi, 5 other (mobile of unknown generation,
 * Ethernet...).
 */
public class NetworkTypeUtil {
    public static final int NONE = 0;
    public static final int MOBILE_2G = 1;
    public static final int MOBILE_3G = 2;
    public static final int MOBILE_4G = 3;
    public static final int WIFI = 4;
    public static final int OTHER = 5;

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or one that is still connecting all
        // count as NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Wi-Fi is tested first. After it, Ethernet, Bluetooth and every other non-mobile type
        // give OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return OTHER;
        }
        // For mobile, the subtype picks the generation: EDGE gives MOBILE_2G, HSPAP gives
        // MOBILE_3G and LTE gives MOBILE_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return MOBILE_4G;
            // Any subtype not listed, such as NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, falls here
            // as OTHER rather than as a generation.
            default:
                return OTHER;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // True for every code but NONE, OTHER included.
        return getNetworkType(context) != NONE;
    }
}
