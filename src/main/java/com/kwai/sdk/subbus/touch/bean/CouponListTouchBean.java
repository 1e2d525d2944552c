/*
 * Gson model for a coupon-list popup. CouponListTouchEvent parses a PopBean's config string into
 * it, re-serialises the coupons list, and passes title, tip and message to the coupon list view.
 * Fields are filled only by Gson through their @SerializedName keys. There are no setters, so the
 * object is read-only after parsing. Missing keys leave the top-level strings and the list null.
 */
package com.kwai.sdk.subbus.touch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优惠券列表提示的推广信息
 */
public class CouponListTouchBean {

    @SerializedName("title")
    private String title;
    /**
     * The JSON key "description" is stored as message.
     */
    @SerializedName("description")
    private String message;
    @SerializedName("coupons")
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("tips")
    private String tip;

    public String getTip() {
        return tip;
    }

    /**
     * Being static, it needs no outer instance to be created. Most string fields default to "", so
     * a missing key reads as empty rather than null. effective_time, game_name and tagText have no
     * default and stay null when absent, and value is 0.0 when absent.
     */
    public static class Coupon {

        @SerializedName("id")
        private String id = "";
        @SerializedName("title")
        private String title = "";
        @SerializedName("value")
        private double value;
        @SerializedName("corner_tag_icon")
        private String icon = "";
        @SerializedName("effective_time")
        private String effective_time;
        @SerializedName("game_name")
        private String game_name;
        @SerializedName("tag")
        private String tag = "";

        public String getIcon() {
            return icon;
        }

        public String getEffectiveTime() {
            return effective_time;
        }

        public double getValue() {
            return value;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getPostValuesText() {
            return postValuesText;
        }

        public String getPreValueText() {
            return preValueText;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getTagText() {
            return tagText;
        }

        @SerializedName("post_value_text")
        private String postValuesText = "";

        @SerializedName("pre_value_text")
        private String preValueText = "";

        @SerializedName("use_condition")
        private String useCondition = "";
        @SerializedName("corner_tag_text")
        private String tagText;

        @Override
        public String toString() {
            return "Coupon{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", value=" + value +
                ", icon='" + icon + '\'' +
                ", effective_time='" + effective_time + '\'' +
                ", game_name='" + game_name + '\'' +
                ", tag='" + tag + '\'' +
                ", postValuesText='" + postValuesText + '\'' +
                ", preValueText='" + preValueText + '\'' +
                ", useCondition='" + useCondition + '\'' +
                ", tagText='" + tagText + '\'' +
                '}';
        }

    }

    @Override
    public String toString() {
        // The coupons list is rendered through List.toString, which calls Coupon.toString for each
        // element.
        return "KwaiCouponListTouchBean{" +
            "title='" + title + '\'' +
            ", message='" + message + '\'' +
            ", coupons=" + coupons +
            ", tip='" + tip + '\'' +
            '}';
    }
}
