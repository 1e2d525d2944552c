/*
 * Carries a failed call's request, status code and Expires header along with its cause. Extending
 * IOException lets it pass through code that catches network errors.
 */
package com.kwai.kanas.network;

import java.io.IOException;

import okhttp3.Request;

/**
 * A failed call as HttpEventLogInterceptor saw it: the cause, the request, the status code (0 when
 * no response came) and the Expires header.
 */
public class HttpEventLogException extends IOException {
    public final Request request;
    public final int code;
    public final String expires;

    /**
     * The cause goes to IOException, so getCause returns it.
     */
    public HttpEventLogException(Throwable cause, Request request, int code, String expires) {
        super(cause);
        this.request = request;
        this.code = code;
        this.expires = expires;
    }
}
