/*
 * A Gson response body: a result of exactly 1 means success, and the error text comes from
 * error_msg.
 */
package com.kwai.sdk.subbus.certification.e;

import com.google.gson.annotations.SerializedName;

public class VerifyResult {

    @SerializedName("result")
    private int result;

    @SerializedName("error_msg")
    public String errorMsg;

    public int getResult(){
        return result;
    }

    public boolean isSuccess() {
        return result == 1;
    }
}
