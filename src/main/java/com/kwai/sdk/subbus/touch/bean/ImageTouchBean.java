/*
 * Gson model for the image-message popup. ImageMessageTouchEvent parses a PopBean's config string
 * into it, puts title, message and id into the view bundle, and loads imageUrl as a bitmap.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 推广信息显示界面信息
 */

public class ImageTouchBean {

    /**
     * Passed to TouchEventManager.isTodayNoMoreTouch to decide whether the popup is skipped; 0
     * when absent.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key "text" is stored as message.
     */
    @SerializedName("text")
    private String message;

    @SerializedName("imageUrl")
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "KwaiImageTouchBean{" +
            "id=" + id +
            ", title='" + title + '\'' +
            ", message='" + message + '\'' +
            ", imageUrl='" + imageUrl + '\'' +
            '}';
    }

}
