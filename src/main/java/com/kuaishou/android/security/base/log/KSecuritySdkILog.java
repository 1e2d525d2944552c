/*
 * Callback interface through which KSecurity reports whether start succeeded or failed.
 */
package com.kuaishou.android.security.base.log;

import com.kuaishou.android.security.base.exception.KSException;

/**
 * Result of starting the security sdk.
 */
public interface KSecuritySdkILog {

    void onSecuriySuccess();

    /**
     * Called only in async mode; a synchronous start throws instead.
     */
    void onSeucrityError(KSException e);
}
