/*
 * Gson model of a popup response: a numeric code, a message with no getter, and a data object
 * holding title and content strings.
 */
package com.kwai.sdk.business.coupon.popup;

import com.google.gson.annotations.SerializedName;

/**
 * 弹窗样式
 */
public class PopupResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key "data" binds here regardless of this field's Java name.
     */
    @SerializedName("data")
    private PopupData PopupModel;

    public int getCode() {
        return code;
    }

    public PopupData getData() {
        return PopupModel;
    }

    public static class PopupData {

        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }

}
