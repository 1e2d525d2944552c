/*
 * Holds the fixed settings a security SDK start needs: an app context plus key, id and start-mode
 * values, all set once in the constructor and only read afterwards.
 */
package com.kuaishou.android.security.internal.common;

import android.content.Context;

/**
 * 安全 sdk 运行环境: the app context, keys and ids it was started with.
 */
public class KSecurityContext {

    /**
     * SYNC starts on the calling thread; ASYNC on a thread of its own.
     */
    public enum Mode {
        SYNC, ASYNC
    }

    private final Context context;
    private final String appKey;
    private final String wbKey;
    private final String appId;
    private final String deviceId;
    private final Mode mode;

    public KSecurityContext(Context context, String appKey, String wbKey, String appId, String deviceId, Mode mode) {
        // Keeps the application context when there is one, so this long-lived object does not hold
        // on to an activity; the context argument itself must not be null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.wbKey = wbKey;
        this.appId = appId;
        this.deviceId = deviceId;
        this.mode = mode;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getWbKey() {
        return wbKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Mode getMode() {
        return mode;
    }
}
