/*
 * Gson wrapper for a popup query response: a result code, a message under "msg", and the list of
 * PopBean items.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopResponse {

    @SerializedName("result")
    private int result;

    @SerializedName("msg")
    private String message;

    @SerializedName("items")
    private List<PopBean> mKwaiTouchPopBeans;

    public List<PopBean> getItems() {
        return mKwaiTouchPopBeans;
    }

    /**
     * Success only when result equals 1; an absent result parses to 0 and counts as failure.
     * getItems returns null when "items" is missing.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    @Override
    public String toString() {
        return "KwaiTouchPopResponse{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", mKwaiTouchPopBeans=" + mKwaiTouchPopBeans +
                '}';
    }
}
