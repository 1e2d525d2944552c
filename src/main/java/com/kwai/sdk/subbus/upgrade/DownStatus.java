/*
 * Holds a download's progress: a state code, the total length, the bytes downloaded so far and a
 * reason code. It can be filled by Gson from the named JSON keys and passed between components as
 * a Parcelable. writeToParcel writes the fields as state, totalLength, downloadLength, reason. The
 * Parcel constructor reads them back in that same order, so reordering one side alone would swap
 * values between fields.
 */
package com.kwai.sdk.subbus.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DownStatus implements Parcelable {
    /**
     * Starting values are state 0, totalLength -1, downloadLength 0 and reason -1. Gson uses the
     * no-arg constructor, so a key missing from the JSON leaves these values in place.
     */
    @SerializedName("state")
    private int state = 0;
    @SerializedName("totalLength")
    private long totalLength = -1;
    @SerializedName("downloadLength")
    private long downloadLength = 0;
    @SerializedName("reason")
    private int reason = -1;

    /**
     * Keeps the field initializers, unlike the four-argument constructor, which sets every field
     * itself.
     */
    public DownStatus() {
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public int getReason() {
        return reason;
    }

    public int getState() {
        return state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        // The reason field is left out of this text.
        return "DownStatus{" +
                "state=" + state +
                ", totalLength=" + totalLength +
                ", downloadLength=" + downloadLength +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because only ints and longs are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writing order here must match the reads in DownStatus(Parcel).
        dest.writeInt(this.state);
        dest.writeLong(this.totalLength);
        dest.writeLong(this.downloadLength);
        dest.writeInt(this.reason);
    }

    public DownStatus(int state, long totalLength, long downloadLength, int reason) {
        this.state = state;
        this.totalLength = totalLength;
        this.downloadLength = downloadLength;
        this.reason = reason;
    }

    /**
     * Reads the two ints and two longs in the same order that writeToParcel writes them.
     */
    protected DownStatus(Parcel in) {
        this.state = in.readInt();
        this.totalLength = in.readLong();
        this.downloadLength = in.readLong();
        this.reason = in.readInt();
    }

    /**
     * Parcelable uses CREATOR to rebuild a DownStatus, through the Parcel constructor, and to size
     * arrays.
     */
    public static final Parcelable.Creator<DownStatus> CREATOR = new Parcelable.Creator<DownStatus>() {
        @Override
        public DownStatus createFromParcel(Parcel source) {
            return new DownStatus(source);
        }

        @Override
        public DownStatus[] newArray(int size) {
            return new DownStatus[size];
        }
    };
}
