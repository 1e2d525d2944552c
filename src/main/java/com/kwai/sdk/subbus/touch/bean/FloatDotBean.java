/*
 * Gson model of the floating-ball reminder payload carried by FloatingRedDotResponse: a global
 * red-dot flag, a list of toast entries, a next-query interval, a link and a module type.
 * getToastTexts builds the list of non-empty toast texts lazily and caches it in toastTexts. As a
 * side effect it removes entries with empty text from the parsed toast list, so getToasts and
 * hasToasts can report fewer items once it has run.
 */
package com.kwai.sdk.subbus.touch.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息提醒的内容
 */
public class FloatDotBean {

    @SerializedName("globalRedDot")
    private boolean hasRedDot;

    @SerializedName("toasts")
    private List<RedDotToast> mRedDotToasts;

    /**
     * Read from the key "nextInterval"; stays 0 if the key is absent.
     */
    @SerializedName("nextInterval")
    private long nextQueryTime;

    @SerializedName("link")
    private String link;

    @SerializedName("moduleType")
    private String moduleType;

    /**
     * Cache filled by getToastTexts; being final, every call returns the same list instance.
     */
    private final List<String> toastTexts = new ArrayList<>();

    public String getLink() {
        return link;
    }

    public String getModuleType() {
        return moduleType;
    }

    public long getNextQueryTime() {
        return nextQueryTime;
    }

    /**
     * The cache is returned only when it is non-empty, so if no toast had text every call rescans
     * mRedDotToasts. Example: toasts with texts "a", "" and "b" give ["a", "b"], the "" entry is
     * removed from mRedDotToasts, and hasToasts stays true with 2 entries.
     */
    public List<String> getToastTexts() {
        if (toastTexts.size() != 0) {
            return toastTexts;
        }

        if (mRedDotToasts != null && mRedDotToasts.size() > 0) {
            // An explicit Iterator is needed because entries are removed during the walk; removing
            // through the list inside a for-each loop would throw ConcurrentModificationException.
            Iterator<RedDotToast> iterator = mRedDotToasts.iterator();
            while (iterator.hasNext()) {
                RedDotToast toast = iterator.next();
                String text = toast.getText();
                if (!TextUtils.isEmpty(text)) {
                    toastTexts.add(text);
                } else {
                    iterator.remove();
                }
            }
        }

        return toastTexts;
    }

    public List<RedDotToast> getToasts() {
        return mRedDotToasts;
    }

    public boolean hasRedDot() {
        return hasRedDot;
    }

    /**
     * Null-safe, and reflects the current size, which getToastTexts may already have reduced.
     */
    public boolean hasToasts() {
        return mRedDotToasts != null && mRedDotToasts.size() != 0;
    }

    @Override
    public String toString() {
        return "KwaiRedDotBean{" +
                ", hasRedDot=" + hasRedDot +
                ", mRedDotToasts=" + mRedDotToasts +
                ", nextQueryTime=" + nextQueryTime +
                ", link='" + link + '\'' +
                ", moduleType='" + moduleType + '\'' +
                ", toastList=" + toastTexts +
                '}';
    }

    /**
     * shown has no JSON key: it is false after parsing and changes only through setShown.
     */
    public static class RedDotToast {

        @SerializedName("moduleType")
        private String moduleType;

        @SerializedName("text")
        private String text;

        @SerializedName("link")
        private String link;

        /**
         * The JSON key "buriedPointType" is stored as toastType.
         */
        @SerializedName("buriedPointType")
        private String toastType;

        private boolean shown = false;

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getText() {
            return text;
        }

        public String getToastType() {
            return toastType;
        }

        public boolean isShown() {
            return shown;
        }

        @Override
        public String toString() {
            return "RedDotToast{" +
                    "moduleType='" + moduleType + '\'' +
                    ", text='" + text + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }

        public String getLink() {
            return link;
        }
    }
}
