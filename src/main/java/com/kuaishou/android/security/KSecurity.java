/*
 * Starts the security sdk. The context and app key must be set and a log callback given. The
 * environment is stored in SecurityBridge first, and only then is the native library loaded. In
 * ASYNC mode the load runs on its own thread and errors go to the log callback. Otherwise it runs
 * on the caller's thread, and a failure is thrown to the caller instead of being sent to
 * onSeucrityError.
 */
package com.kuaishou.android.security;

import android.content.Context;

import com.kuaishou.android.security.base.exception.KSException;
import com.kuaishou.android.security.base.log.KSecuritySdkILog;
import com.kuaishou.android.security.bridge.main.SecurityBridge;
import com.kuaishou.android.security.internal.common.KSecurityContext;
import com.kuaishou.android.security.internal.loader.SafelyLibraryLoader;

/**
 * 安全 sdk 入口: keeps the environment, then loads the native security library, which checks the
 * keys. Success and failure go to the log callback; a library that cannot load fails the start.
 */
public class KSecurity {
    public static final String LIBRARY_NAME = "kwsgmain";
    public static final int ERROR_PARAMS = 1001;
    public static final int ERROR_LOAD_LIBRARY = 1002;

    public static void Initialize(final Context context, String appKey, String wbKey, String appId,
                                  String deviceId, final KSecuritySdkILog log, KSecurityContext.Mode mode)
            throws KSException {
        // Only the context, appKey and log are checked. wbKey, appId and deviceId may be null.
        if (context == null || appKey == null || appKey.isEmpty() || log == null) {
            throw new KSException(ERROR_PARAMS, "invalid params");
        }
        // Set before the library loads so that the environment can be read through SecurityBridge
        // once loading starts.
        SecurityBridge.getInstance().setEnvironment(new KSecurityContext(context, appKey, wbKey, appId, deviceId, mode));
        if (mode == KSecurityContext.Mode.ASYNC) {
            // The caller returns at once. Success or failure arrives later through the log
            // callback, on the thread named "ksecurity-init".
            new Thread(() -> {
                try {
                    start(log);
                } catch (KSException e) {
                    log.onSeucrityError(e);
                }
            }, "ksecurity-init").start();
        } else {
            // In this branch the error propagates out of Initialize and onSeucrityError is not
            // called.
            start(log);
        }
    }

    private static void start(KSecuritySdkILog log) throws KSException {
        try {
            SafelyLibraryLoader.loadLibrary(LIBRARY_NAME);
        } catch (Throwable t) {
            throw new KSException(ERROR_LOAD_LIBRARY, "load " + LIBRARY_NAME + " failed: " + t.getMessage(), t);
        }
        log.onSecuriySuccess();
    }
}
