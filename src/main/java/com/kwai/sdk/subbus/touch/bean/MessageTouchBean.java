/*
 * Gson model of a title and a message (JSON key "text"); CouponTouchEvent parses a PopBean config
 * into it and copies both fields into the coupon tip view's bundle.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 文字消息提醒内容
 */
public class MessageTouchBean {


    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "KwaiMessageTouchBean{" +
            "title='" + title + '\'' +
            ", message='" + message + '\'' +
            '}';
    }
}
