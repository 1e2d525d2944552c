/*
 * Static helpers for the live SDK: a check that the account info has both tokens, a small integer
 * code for the current network type, and a mapping from HTTP error codes to live error codes and
 * messages.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;

public class LiveUtil {
    /**
     * True only when account info exists and both its service token and its ssecurity are
     * non-empty.
     */
    public static boolean hasAccountInfo() {
        boolean result = false;
        if (GameLive.getInstance().getAccountInfo() != null) {
            if ((!TextUtils.isEmpty(GameLive.getInstance().getAccountInfo().getServiceToken()))
                    && (!TextUtils.isEmpty(GameLive.getInstance().getAccountInfo().getSsecurity()))) {
                result = true;
            }
        }
        return result;
    }
    // 0 没有网络
    // 1 断开网络
    // 2 wifi
    // 3 4g + 运营商
    // 4 3g + 运营商
    // 5 2g + 运营商
    // 6 未知网络类型
    public static int getType(Context applicationContext) {
        // Connectivity is checked first, so 0 is returned only when the device reports a
        // connection but has no active NetworkInfo.
        if (!Utils.isNetworkConnected(applicationContext)) {
            return 1;
        }
        NetworkInfo network = Utils.getActiveNetworkInfo(applicationContext);
        if (network == null) {
            return 0;
        }
        if (Utils.isWifiConnected(applicationContext)) {
            return 2;
        }

        // Any type string other than 4g, 3g or 2g falls through to 6.
        switch (Utils.getNetworkType(applicationContext)) {
            case "4g":
                return 3;
            case "3g":
                return 4;
            case "2g":
                return 5;
            default:
                break;
        }
        return 6;
    }
    /**
     * Maps -101 to 102 and -103 to 103, each with a network hint, and keeps 603 as 603. Any other
     * code returns null.
     */
    public static Pair<String, String> httpErrorCodeToLiveErrorCode(String errorCode){
        if("-101".equals(errorCode)){
            return Pair.create("102","please check network");
        }else if("-103".equals(errorCode)){
            return Pair.create("103","please check network, http request timeout");
        }else if(errorCode.equals("603")) {
            return Pair.create("603"," you have no live permission in kwai app");
        }
        return null;
    }
}
