/*
 * Static forms of the SecurityPolicyChecker default checks, each ignoring its arguments and
 * returning true. $$triggerInterfaceInit reads EMPTY so that the interface's static field is
 * initialized.
 */
package com.kwai.yoda.hybrid;

public abstract class SecurityPolicyChecker$$CC {
    public static void $$triggerInterfaceInit() {
        SecurityPolicyChecker checker = SecurityPolicyChecker.EMPTY;
    }

    public static boolean checkCookie(SecurityPolicyChecker _this, String url) {
        return true;
    }

    public static boolean checkFunction(SecurityPolicyChecker _this, String namespace, String methodName) {
        return true;
    }

    public static boolean checkUrl(SecurityPolicyChecker _this, String url) {
        return true;
    }
}
