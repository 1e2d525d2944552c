/*
 * Gson-mapped report reply with a result code and error_msg text. isSuccessful is true only when
 * result is 1.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

public class ReportResponse {

    @SerializedName("result")
    int result;
    @SerializedName("error_msg")
    private String error_msg;

    public String getErrorMsg() {
        return error_msg;
    }

    public int getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return result == 1;
    }
}
