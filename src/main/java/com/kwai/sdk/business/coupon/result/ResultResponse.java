/*
 * Gson model with a numeric code and a "msg" string.
 */
package com.kwai.sdk.business.coupon.result;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;

}
