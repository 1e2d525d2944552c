/*
 * Gson model for the full-screen image popup. ImageTouchEvent picks horizontalImageUrl in
 * landscape and verticalImageUrl otherwise, and uses id both for the once-a-day check and as the
 * view's key_id.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 图片弹窗配置,区分横屏与竖屏图片
 */
public class ImageTouchConfig {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("horizontalImageUrl")
    private String horizontalImageUrl;

    @SerializedName("verticalImageUrl")
    private String verticalImageUrl;

    public String getHorizontalImageUrl() {
        return horizontalImageUrl;
    }

    public int getId() {
        return id;
    }

    public String getVerticalImageUrl() {
        return verticalImageUrl;
    }

}
