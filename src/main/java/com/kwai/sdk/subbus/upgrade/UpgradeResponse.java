/*
 * Gson model of the upgrade-check reply. The "data" object becomes a VersionUpgradeInfo, and
 * isSuccess is true only when "code" is 1.
 */
package com.kwai.sdk.subbus.upgrade;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse {
    @SerializedName("data")
    private VersionUpgradeInfo mVersionUpgradeInfo;

    /**
     * Holds 0 when "code" is absent, so isSuccess returns false.
     */
    @SerializedName("code")
    private int result;

    @SerializedName("message")
    private String message;

    public UpgradeResponse() {
    }

    public VersionUpgradeInfo getVersionUpgradeInfo() {
        return mVersionUpgradeInfo;
    }

    public boolean isSuccess() {
        return result == 1;
    }
}
