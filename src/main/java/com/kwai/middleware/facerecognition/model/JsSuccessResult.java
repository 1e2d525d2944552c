/*
 * Fixed success reply to the page; Gson always serializes it as {"result":1}.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsSuccessResult implements Serializable {
    private static final long serialVersionUID = -533034793498314602L;

    @SerializedName("result")
    public final int mResult;

    public JsSuccessResult() {
        this.mResult = 1;
    }
}
