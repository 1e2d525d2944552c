/*
 * Reads connectivity and device details from Android system services, using the context held by
 * GlobalData2. Failures give -1, false or an empty string instead of exceptions, so callers such
 * as the upload pre-check always get an answer, even with no context or a missing permission.
 */
package com.kwai.sdk.combus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.kwai.sdk.combus.GlobalData2;

import java.util.HashMap;

public final class NetworkUtils2 {

    /**
     * Keys are operator code strings and values are carrier labels. The map is filled once by the
     * static block below; a code that is not listed has no entry.
     */
    private final static HashMap<String, String> CARRIER_NAMES = new HashMap<String, String>();

    static {
        CARRIER_NAMES.put("46000", "ChinaMobile");
        CARRIER_NAMES.put("46002", "ChinaMobile");
        CARRIER_NAMES.put("46007", "ChinaMobile");
        CARRIER_NAMES.put("46003", "ChinaTelecom");
        CARRIER_NAMES.put("46005", "ChinaTelecom");
        CARRIER_NAMES.put("46001", "ChinaUnicom");
        CARRIER_NAMES.put("46006", "ChinaUnicom");
        CARRIER_NAMES.put("46020", "ChinaMobile");
    }

    /**
     * Returns the ConnectivityManager type of the active network. It returns -1 when there is no
     * connectivity service or no active network, or when anything throws, a null context included.
     */
    public static int getActiveNetworkType() {
        try {
            ConnectivityManager connectivityService = (ConnectivityManager) GlobalData2.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (null == connectivityService) {
                return -1;
            }
            NetworkInfo networkInfo = connectivityService.getActiveNetworkInfo();
            if (null == networkInfo) {
                return -1;
            }
            return networkInfo.getType();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * getDeviceId can itself return null. Any Throwable, such as a missing phone-state permission
     * or no context, leaves the result as the empty string.
     */
    public static String getImei() {
        String imei = "";
        Context context = GlobalData2.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Throwable e) {
            Log.d("getIMEIIfNotThenRequest", e.toString());
        }
        return imei;
        
    }

    /**
     * Unlike getActiveNetworkType, this requires isConnected, so a network that is active but not
     * yet connected gives an empty name.
     */
    public static String getActiveNetworkTypeName() {
        if (GlobalData2.getContext() == null) {
            return "";
        }
        ConnectivityManager connectivityService = (ConnectivityManager) GlobalData2.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = null;
        if (connectivityService != null) {
            try {
                network = connectivityService.getActiveNetworkInfo();
            } catch (Exception e) {

            }
        }

        String netTypeName = "";
        if (network != null && network.isConnected()) {
            netTypeName = network.getTypeName();
        }
        return netTypeName;
    }

    public static boolean isNetworkAvailable() {
        // True whenever an active network record exists; isConnected is not checked.
        return getActiveNetworkType() >= 0;
    }

    public static boolean isWifiConnected() {
        try {
            ConnectivityManager connectivityService = (ConnectivityManager) GlobalData2.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (null == connectivityService) {
                return false;
            }
            NetworkInfo networkInfo = connectivityService.getActiveNetworkInfo();
            if (null == networkInfo) {
                return false;
            }
            // Only Wi-Fi counts; mobile or ethernet networks give false.
            return ConnectivityManager.TYPE_WIFI == networkInfo.getType();
        } catch (Exception e) {
            return false;
        }
    }
}
