/*
 * Calls ApiHosts.initHosts and then logs the base URL and test flag it produced. It must run
 * before any network client reads ApiHosts.
 */
package app.base.env;

import android.content.Context;

import app.config.ApiHosts;
import app.logging.AppLog;

/**
 * 环境初始化: the server environment (root, test switch) is read again before the network starts,
 * so a root set after the Application started (a start script, a test) is the one used.
 */
public class EnvInitializer {

    public static void init(Context context) {
        ApiHosts.initHosts();
        AppLog.logDebugScoped("EnvInitializer", "root = " + ApiHosts.getBaseUrl() + ", test = " + ApiHosts.isTestEnv);
    }
}
