/*
 * Minimal Gson-mapped reply with a result code and a msg text. isSuccess is true only when result
 * is 1, so a missing result, which stays 0, counts as failure.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

public class KwaiCommomResponse {

    @SerializedName("result")
    private int result;
    @SerializedName("msg")
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return result == 1;
    }

    @Override
    public String toString() {
        return "KwaiRedDotReportResponse{" +
                "result=" + result +
                ", message='" + message + '\'' +
                '}';
    }
}
