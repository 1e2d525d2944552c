/*
 * One popup item from PopResponse. The JSON key "style" is exposed through getType, and jumpType,
 * jumpUrl and jumpText are copied by each event class into its view bundle. config stays a String
 * that each event class parses again with Gson into its own bean type, such as
 * CouponListTouchBean, MessageTouchBean, ImageTouchBean or ImageTouchConfig.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.touch.gson.PopConfigAdapter;

/**
 * 弹窗实体类
 */
public class PopBean {

    @SerializedName("style")
    private int type;

    @SerializedName("jumpType")
    private int jumpType;

    @SerializedName("jumpUrl")
    private String jumpUrl;

    @SerializedName("jumpText")
    private String jumpText;

    /**
     * PopConfigAdapter turns the "config" JSON value into this String. Each event class catches
     * exceptions when parsing it, and a failed parse leads to closing the popup instead of showing
     * it.
     */
    @JsonAdapter(PopConfigAdapter.class)
    @SerializedName("config")
    private String config;

    public String getConfig() {
        return config;
    }

    public String getJumpText() {
        return jumpText;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "KwaiTouchPopBean{" +
                "type=" + type +
                ", jumpType=" + jumpType +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", jumpText='" + jumpText + '\'' +
                ", config='" + config + '\'' +
                '}';
    }
}
