/*
 * Static, switchable front end to android.util.Log: every logging method other than initDebugFlag
 * writes only while debugEnabled is true. Tags start with "XYH@", optionally followed by a scope
 * or a buildTag result; only logDebugRaw uses the caller's tag unchanged. initDebugFlag must run
 * first to read the switch from checkDebugFlagFile, and until then, or when the marker is missing,
 * calls are silently dropped. Empty or null messages are skipped, except in the throwable-based
 * methods, which check the throwable instead.
 */
package app.logging;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class AppLog {
    /**
     * Shared, unsynchronized switch read by every gated method; initDebugFlag overwrites it, so a
     * value set directly is lost if that method runs later.
     */
    public static boolean debugEnabled = false;

    public static void logDebug(String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.d("XYH@", message);
        }
    }

    public static void logDebugScoped(String scope, String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.d("XYH@" + scope, message);
        }
    }

    /**
     * The tag comes from buildTag, so ("net", "req") logs under "XYH@net_req" and ("", "req")
     * under "XYH@_req".
     */
    public static void logDebugFormatted(String scopeBase, String scopeSuffix, String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.d(buildTag(scopeBase, scopeSuffix), message);
        }
    }

    /**
     * Uses the tag exactly as given, with no prefix, and also drops the call when the tag is
     * empty.
     */
    public static void logDebugRaw(String tag, String message) {
        if (debugEnabled && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }

    public static void logError(String scope, String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.e("XYH@" + scope, message);
        }
    }

    /**
     * Gated on the throwable rather than the message, so an empty message still logs the stack
     * trace.
     */
    public static void logErrorWithThrowable(String scope, String message, Throwable throwable) {
        if (debugEnabled && throwable != null) {
            Log.e("XYH@" + scope, message, throwable);
        }
    }

    public static void logErrorTrace(String message, Throwable throwable) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.e("XYH@", message, throwable);
        }
    }

    public static void logException(Throwable throwable) {
        if (debugEnabled && throwable != null) {
            Log.e("XYH@", "", throwable);
        }
    }

    /**
     * Writes at debug level, the same as logDebugScoped.
     */
    public static void logInfo(String scope, String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.d("XYH@" + scope, message);
        }
    }

    /**
     * Its own status line bypasses the gate and is written whether logging ends up on ("1") or off
     * ("0").
     */
    public static void initDebugFlag() {
        String flag = "0";
        boolean enabled = checkDebugFlagFile();
        debugEnabled = enabled;
        if (enabled) {
            flag = "1";
        }
        Log.d("XYH@", "000 :" + flag);
    }

    // Logging is switched on when a marker file exists on external storage.
    public static boolean checkDebugFlagFile() {
        try {
            // Both the mounted state and the file's existence are required; any exception from the
            // storage calls falls through to false.
            if (Environment.getExternalStorageState().equals("mounted") && new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".data" + File.separator + "netConfig" + File.separator + "xyq" + File.separator + "BuildV").exists()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void logWarning(String scope, String message) {
        if (debugEnabled && !TextUtils.isEmpty(message)) {
            Log.w("XYH@" + scope, message);
        }
    }

    /**
     * Without a prefix the result is "XYH@" plus any suffix, so ("net", "") gives "XYH@net" and
     * ("", "") gives "XYH@".
     */
    public static String buildTag(String prefix, String suffix) {
        boolean hasPrefix = !TextUtils.isEmpty(prefix);
        String tag = "XYH@";
        if (hasPrefix) {
            tag = tag + prefix;
        }
        return !TextUtils.isEmpty(suffix) ? tag + "_" + suffix : tag;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Debug log of a data-flow step (what was fetched, stored, compared).
     */
    public static void dfs(String scope, String message) {
        logDebugScoped(scope, message);
    }

    public static void logErrorScoped(String scope, Throwable throwable) {
        // A null throwable passes an empty message, and logErrorWithThrowable then drops the call
        // because the throwable is null.
        logErrorWithThrowable(scope, throwable == null ? "" : throwable.getMessage(), throwable);
    }
}
