/*
 * Defines URL, bridge-function and cookie checks whose defaults allow everything. EMPTY is an
 * instance that keeps all of those defaults.
 */
package com.kwai.yoda.hybrid;

/**
 * 安全策略检查接口
 */
public interface SecurityPolicyChecker {
    SecurityPolicyChecker EMPTY = new SecurityPolicyChecker() {
    };

    default boolean checkUrl(String url) {
        return true;
    }

    default boolean checkFunction(String namespace, String methodName) {
        return true;
    }

    default boolean checkCookie(String url) {
        return true;
    }
}
