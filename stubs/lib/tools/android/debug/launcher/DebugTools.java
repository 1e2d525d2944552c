// Stand-in for the debug launcher library (lib.tools.android.debug.launcher.DebugTools), which is not
// served: it keeps the debug switches and the application it was set up with.
package lib.tools.android.debug.launcher;

import android.app.Application;

public class DebugTools {
    public static boolean debugMode;
    public static boolean logging;
    public static Application application;

    public static void enableDebugMode() {
        debugMode = true;
    }

    public static void enableLogging() {
        logging = true;
    }

    public static void init(Application app) {
        application = app;
    }
}
