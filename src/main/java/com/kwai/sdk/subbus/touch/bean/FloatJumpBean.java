/*
 * Carries a module type and a jump URL between Android components as a Parcelable; Gson can also
 * fill it from "moduleType" and "jumpUrl". writeToParcel and the Parcel constructor must handle
 * the same fields in the same order: type first, then jumpUrl.
 */
package com.kwai.sdk.subbus.touch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FloatJumpBean implements Parcelable {

    @SerializedName("moduleType")
    private String type;

    @SerializedName("jumpUrl")
    private String jumpUrl;

    public FloatJumpBean(String type, String url) {
        this.type = type;
        this.jumpUrl = url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "KwaiFloatJumpBean{" +
                "type='" + type + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(jumpUrl);
    }

    /**
     * Reads back in the exact order writeToParcel wrote; swapping the two reads would silently
     * swap type and URL.
     */
    protected FloatJumpBean(Parcel in) {
        this.type = in.readString();
        this.jumpUrl = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field by name to rebuild instances
     * and arrays.
     */
    public static final Creator<FloatJumpBean> CREATOR = new Creator<FloatJumpBean>() {
        @Override
        public FloatJumpBean createFromParcel(Parcel source) {
            return new FloatJumpBean(source);
        }

        @Override
        public FloatJumpBean[] newArray(int size) {
            return new FloatJumpBean[size];
        }
    };
}
