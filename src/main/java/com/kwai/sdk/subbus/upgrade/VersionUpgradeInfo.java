/*
 * Describes an available app version: package, version code and name, a force-update flag, the
 * download URL, a description, a checksum and the file size. Gson reads it from the annotated JSON
 * keys, and it travels between components as a Parcelable. isSuccess reports whether "result"
 * equals 1. writeToParcel and the Parcel constructor handle all nine fields in the same order and
 * with the same types (int, String, long, String, byte, String, String, String, long). A mismatch
 * on either side would shift every field after it. The public constructor and setVersionCode take
 * versionCode as an int and widen it into the long field, while Gson and the parcel fill it as a
 * long.
 */
package com.kwai.sdk.subbus.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersionUpgradeInfo implements Parcelable {
    /**
     * Holds 0 when "result" is missing from the JSON, so isSuccess is then false.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("package")
    private String packageName;
    @SerializedName("latest_version_code")
    private long versionCode;
    @SerializedName("latest_version_name")
    private String versionName;
    @SerializedName("force_update")
    private boolean isForceUpdate;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("check_sum")
    private String apkMD5;
    /**
     * Read as a long, straight from the JSON "file_size" value.
     */
    @SerializedName("file_size")
    private long apkSize;

    /**
     * Gson can build an instance through this private no-arg constructor. Fields missing from the
     * JSON keep Java defaults: null, 0 or false.
     */
    private VersionUpgradeInfo() {
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public boolean isSuccess() {
        // Only the exact value 1 counts as success. 0, the default, and any other code return
        // false.
        return result == 1;
    }

    public void setApkMD5(String apkMD5) {
        this.apkMD5 = apkMD5;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Takes an int, so a value above Integer.MAX_VALUE cannot be set here, even though the field
     * and the JSON allow longs.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // result and packageName are left out, and apkSize is printed inside quotes, for example
        // apkSize='1024'.
        return "VersionUpgradeInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", isForceUpdate=" + isForceUpdate +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", description='" + description + '\'' +
                ", apkMD5='" + apkMD5 + '\'' +
                ", apkSize='" + apkSize + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writing order must stay in step with VersionUpgradeInfo(Parcel); each field is
        // written exactly once.
        dest.writeInt(this.result);
        dest.writeString(this.packageName);
        dest.writeLong(this.versionCode);
        dest.writeString(this.versionName);
        // Parcel has no boolean writer used here, so the flag goes out as a single byte, 1 for
        // true and 0 for false.
        dest.writeByte(this.isForceUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.description);
        dest.writeString(this.apkMD5);
        dest.writeLong(this.apkSize);
    }

    /**
     * versionCode comes in as an int and is widened to long. The other eight values are stored as
     * given.
     */
    public VersionUpgradeInfo(int result, String packageName, int versionCode, String versionName, boolean isForceUpdate, String downloadUrl, String description, String apkMD5, long apkSize) {
        this.result = result;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.isForceUpdate = isForceUpdate;
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.apkMD5 = apkMD5;
        this.apkSize = apkSize;
    }

    /**
     * Reads back the same nine values in the same order and types that writeToParcel wrote them.
     */
    protected VersionUpgradeInfo(Parcel in) {
        this.result = in.readInt();
        this.packageName = in.readString();
        this.versionCode = in.readLong();
        this.versionName = in.readString();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        this.isForceUpdate = in.readByte() != 0;
        this.downloadUrl = in.readString();
        this.description = in.readString();
        this.apkMD5 = in.readString();
        this.apkSize = in.readLong();
    }

    /**
     * Parcelable uses CREATOR to rebuild an instance from a Parcel, through the protected
     * constructor, and to size arrays.
     */
    public static final Parcelable.Creator<VersionUpgradeInfo> CREATOR = new Parcelable.Creator<VersionUpgradeInfo>() {
        @Override
        public VersionUpgradeInfo createFromParcel(Parcel source) {
            return new VersionUpgradeInfo(source);
        }

        @Override
        public VersionUpgradeInfo[] newArray(int size) {
            return new VersionUpgradeInfo[size];
        }
    };
}
