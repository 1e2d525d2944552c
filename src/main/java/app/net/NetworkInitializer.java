/*
 * Startup network setup: installs a 30 MiB HTTP response cache under the app cache directory, then
 * initializes RetrofitManager; a cache failure is only logged, and Retrofit setup still runs.
 */
package app.net;

import android.content.Context;
import android.net.http.HttpResponseCache;

import app.logging.AppLog;
import app.net.retrofit.RetrofitManager;

import java.io.File;

public class NetworkInitializer {
    public static void init(Context context) {
        installHttpCache(context);
        RetrofitManager.init(context);
    }

    public static void installHttpCache(Context context) {
        try {
            HttpResponseCache.install(new File(context.getCacheDir(), "http"), 30 * 1024 * 1024);
        } catch (Exception exception) {
            AppLog.logDebugScoped("NetConfiguration", "HTTP response cache installation failed:" + exception);
        }
    }
}
