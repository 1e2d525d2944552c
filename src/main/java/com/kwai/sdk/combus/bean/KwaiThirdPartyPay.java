/*
 * Gson model for third-party payment settings, holding one nested object with a channel app id and
 * a channel app key.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

public class KwaiThirdPartyPay {

    @SerializedName("xiaomiSdk")
    private KwaiThirdPartyPay.MiPaySdk mMiPaySdk;

    public KwaiThirdPartyPay.MiPaySdk getMiPaySdk() {
        return mMiPaySdk;
    }

    /**
     * Filled from the channelAppId and channelAppKey keys. Either getter returns null when its key
     * is absent, and getMiPaySdk returns null when the whole nested object is absent.
     */
    public static class MiPaySdk {

        @SerializedName("channelAppId")
        private String AppId;


        @SerializedName("channelAppKey")
        private String AppKey;

        public String getAppId() {
            return AppId;
        }

        public String getAppKey() {
            return AppKey;
        }

        @Override
        public String toString() {
            return "MiPaySdk{" +
                    "AppId='" + AppId + '\'' +
                    ", AppKey='" + AppKey + '\'' +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "KwaiThirdPartyPay{" +
                "mMiPaySdk=" + mMiPaySdk +
                '}';
    }
}
