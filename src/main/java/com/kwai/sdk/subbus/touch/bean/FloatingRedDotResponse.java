/*
 * Top-level Gson response of the floating-ball query: a result code plus the FloatDotBean found
 * under "floatingRedDots".
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 悬浮球接口返回值
 */

public class FloatingRedDotResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("floatingRedDots")
    private FloatDotBean mKwaiRedDotBean;

    public FloatDotBean getKwaiRedDotBean() {
        return mKwaiRedDotBean;
    }

    @Override
    public String toString() {
        return "KwaiGlobalRedDotResponse{" +
                "result=" + result +
                ", mKwaiRedDotBean=" + mKwaiRedDotBean +
                '}';
    }

    /**
     * Only result 1 counts as success; a missing result key leaves 0, which reads as failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
