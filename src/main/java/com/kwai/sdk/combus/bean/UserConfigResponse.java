/*
 * Gson model for the user configuration reply that CommonConfig2.fetchUserConfig consumes. The
 * config key becomes the MerchantType payment config and userCenter becomes the UserCenterBean
 * profile.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.account.bean.UserCenterBean;
import com.kwai.sdk.subbus.pay.model.MerchantType;

public class UserConfigResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("config")
    private MerchantType mPayConfig;
    @SerializedName("userCenter")
    private UserCenterBean mKwaiUserCenterConfig;

    public UserCenterBean getKwaiUserCenterConfig() {
        return mKwaiUserCenterConfig;
    }

    public MerchantType getPayConfig() {
        return mPayConfig;
    }

    /**
     * Any result other than 1 means failure, including a missing one that stays 0. On failure
     * CommonConfig2 ignores both objects.
     */
    public boolean isSuccess() {
        return this.result == 1;
    }

    @Override
    public String toString() {
        return "UserConfigResponse{" +
                "result=" + result +
                ", mPayConfig=" + mPayConfig +
                ", mKwaiUserCenterBean=" + mKwaiUserCenterConfig +
                '}';
    }
}
