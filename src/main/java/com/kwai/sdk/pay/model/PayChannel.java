/*
 * Parcelable and Gson model of one payment method: provider, display name, launch mode and icon
 * URL. create builds one in code without an icon. NONE is a shared instance with every field null,
 * used for no selection.
 */
package com.kwai.sdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 支付方式：服务商（ALIPAY、WECHAT、UNION_PAY）与拉起方式（h5、inApp）
 */
public class PayChannel implements Parcelable {
    /**
     * 未选择支付方式
     */
    public static final PayChannel NONE = new PayChannel();

    @SerializedName("provider")
    private String provider;
    @SerializedName("name")
    private String name;
    @SerializedName("payMethod")
    private String payMethod;
    @SerializedName("iconUrl")
    private String iconUrl;

    /**
     * Gson and create both start from this empty constructor.
     */
    public PayChannel() {
    }

    public static PayChannel create(String provider, String name, String payMethod) {
        PayChannel channel = new PayChannel();
        channel.provider = provider;
        channel.name = name;
        channel.payMethod = payMethod;
        return channel;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * getProvider, getPayProvider and getType all return the same provider field.
     */
    public String getPayProvider() {
        return provider;
    }

    public String getType() {
        return provider;
    }

    public String getName() {
        return name;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Reads fields in writeToParcel's order. A channel read from a Parcel is a new object, and
     * since equals is not overridden it never compares equal to NONE or to a list entry.
     */
    protected PayChannel(Parcel in) {
        provider = in.readString();
        name = in.readString();
        payMethod = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(name);
        dest.writeString(payMethod);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel in) {
            return new PayChannel(in);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };

    @Override
    public String toString() {
        // Leaves name and icon URL out.
        return "PayChannel{provider='" + provider + "', payMethod='" + payMethod + "'}";
    }
}
