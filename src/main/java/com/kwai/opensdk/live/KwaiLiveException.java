/*
 * Exception that carries a string error code and message, taken either from the arguments or from
 * an HttpResponse; getMessage returns the stored message, and a static helper turns the code into
 * an int.
 */
package com.kwai.opensdk.live;

import com.kwai.common.internal.net.HttpResponse;

public class KwaiLiveException extends Exception {

    public final String mErrorCode;
    public final String mErrorMessage;

    public KwaiLiveException(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "KwaiException{" +
                "errorCode=" + mErrorCode +
                ", errorMessage=" + mErrorMessage +
                "}";
    }

    /**
     * Returns 0 for null, for other exception types and for a non-numeric code: code "1001" gives
     * 1001, but "abc" gives 0.
     */
    public static int getErrorCode(Throwable e) {
        if (e != null && e instanceof KwaiLiveException) {
            try {
                return Integer.parseInt(((KwaiLiveException) e).getErrorCode());
            } catch (Exception e1) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Copies the code and message from the response; a null response throws NullPointerException.
     */
    public KwaiLiveException(HttpResponse response) {
        this.mErrorCode = response.getCode();
        this.mErrorMessage = response.getErrorMsg();
    }
}
