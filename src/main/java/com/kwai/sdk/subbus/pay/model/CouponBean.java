/*
 * Holds one coupon, filled by Gson from the server's field names and passed between components as
 * a Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, with the two booleans stored as the ints 1 or 0. Adding or reordering a field means
 * changing both methods together, or every later field reads the wrong bytes. toString turns the
 * whole object into Gson JSON.
 */
package com.kwai.sdk.subbus.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券；金额单位为分，时间为毫秒时间戳
 */
public class CouponBean implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    /**
     * 抵扣金额
     */
    @SerializedName("value")
    public int value;
    /**
     * 折扣券的折扣
     */
    @SerializedName("discountRatio")
    public long discountRatio;
    /**
     * 折扣券的最大抵扣金额
     */
    @SerializedName("maxDiscountRatio")
    public long maxDiscountRatio;
    @SerializedName("useCondition")
    public String useCondition;
    @SerializedName("effectiveTime")
    public long effectiveTime;
    @SerializedName("noneffectiveTime")
    public long noneffectiveTime;
    @SerializedName("tag")
    public String tag;
    @SerializedName("icon")
    public String icon;
    @SerializedName("couponText")
    public String couponText;
    /**
     * false 表示“不使用优惠券”这一项
     */
    public boolean useCoupon = true;
    /**
     * Selection state. It is carried through parcels and JSON just like the server fields.
     */
    public boolean isSelect;

    public CouponBean() {
    }

    protected CouponBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        value = in.readInt();
        discountRatio = in.readLong();
        maxDiscountRatio = in.readLong();
        useCondition = in.readString();
        effectiveTime = in.readLong();
        noneffectiveTime = in.readLong();
        tag = in.readString();
        icon = in.readString();
        couponText = in.readString();
        // Any int other than 1 reads as false. writeToParcel only ever writes 1 or 0.
        useCoupon = in.readInt() == 1;
        isSelect = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(value);
        dest.writeLong(discountRatio);
        dest.writeLong(maxDiscountRatio);
        dest.writeString(useCondition);
        dest.writeLong(effectiveTime);
        dest.writeLong(noneffectiveTime);
        dest.writeString(tag);
        dest.writeString(icon);
        dest.writeString(couponText);
        dest.writeInt(useCoupon ? 1 : 0);
        dest.writeInt(isSelect ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and numbers, with no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract rebuilds a CouponBean, or an array of them, from a parcel
     * through this static CREATOR.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    @Override
    public String toString() {
        // the coupon desk hands its choice on as this text, which the pay flow reads back as JSON
        return new com.google.gson.Gson().toJson(this);
    }
}
