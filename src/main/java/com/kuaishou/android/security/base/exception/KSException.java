/*
 * A checked exception of the security sdk that carries a numeric error code, such as 1001 or 1002
 * from KSecurity, together with the message and an optional cause.
 */
package com.kuaishou.android.security.base.exception;

/**
 * 安全 sdk 错误 with its code.
 */
public class KSException extends Exception {
    private final int errorCode;

    public KSException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public KSException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
