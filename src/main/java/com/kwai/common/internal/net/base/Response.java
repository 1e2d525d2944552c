/*
 * Carries the outcome of a call. Code and message are fixed at creation, while body and throwable
 * are set afterwards and stay null until then.
 */
package com.kwai.common.internal.net.base;

/**
 * 响应: status, message, the body text (for 200) and the error when the call failed.
 */
public class Response {
    private final int code;
    private final String message;
    private String body;
    private Throwable throwable;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        // Any 2xx code counts, so 204 is successful and 304 is not.
        return code >= 200 && code < 300;
    }

    public String body() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        // Leaves out body and throwable, so a logged response shows no payload.
        return "Response{code=" + code + ", message='" + message + "'}";
    }
}
