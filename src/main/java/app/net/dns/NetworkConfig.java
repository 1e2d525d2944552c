/*
 * A singleton that tells whether the lookups run on Wi-Fi, asking the system on each call rather
 * than caching the answer.
 */
package app.net.dns;

import app.net.retrofit.RetrofitManager;
import app.net.util.NetworkTypeUtil;

/**
 * The network the HTTP-DNS lookups run on (read from the app context RetrofitManager keeps).
 */
public class NetworkConfig {
    public static final NetworkConfig INSTANCE = new NetworkConfig();

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isWifi() {
        // False before RetrofitManager has an app context.
        return RetrofitManager.appContext != null
                && NetworkTypeUtil.getNetworkType(RetrofitManager.appContext) == NetworkTypeUtil.WIFI;
    }
}
