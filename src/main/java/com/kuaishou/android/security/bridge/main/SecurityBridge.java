/*
 * A process-wide singleton holding the KSecurityContext set when the sdk starts. Until
 * setEnvironment runs, getEnvironment returns null.
 */
package com.kuaishou.android.security.bridge.main;

import com.kuaishou.android.security.internal.common.KSecurityContext;

/**
 * Holds the environment the security sdk was started with, for its loaders.
 */
public class SecurityBridge {
    private static final SecurityBridge INSTANCE = new SecurityBridge();
    /**
     * volatile so a value set on the starting thread is seen by code running on the
     * "ksecurity-init" thread and others.
     */
    private volatile KSecurityContext environment;

    public static SecurityBridge getInstance() {
        return INSTANCE;
    }

    public KSecurityContext getEnvironment() {
        return environment;
    }

    public void setEnvironment(KSecurityContext environment) {
        this.environment = environment;
    }
}
