/*
 * Fixed JSON reply for a failed verification, serialized by Gson as {"result": code, "error_msg":
 * message}; codes sent in this document are 0, 412 and 427.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsErrorResult implements Serializable {
    private static final long serialVersionUID = -4781622475891758167L;

    @SerializedName("result")
    public final int mResult;

    @SerializedName("error_msg")
    public final String mErrorMsg;

    public JsErrorResult(int result, String errorMsg) {
        mResult = result;
        mErrorMsg = errorMsg;
    }
}
