/*
 * Gson model for the params of the real-name verify bridge call. CloudFaceVerifyHandler parses the
 * raw JSON into it, and FaceVerifyLauncher copies the identity, order and open-API fields from the
 * nested data object into the face SDK input.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsVerifyRealNameInfoParams implements Serializable {
    private static final long serialVersionUID = -7019491034381080721L;

    /**
     * Stays null when the JSON has no data object; the handler then returns without replying to
     * the page.
     */
    @SerializedName("data")
    public InputData mInputData;

    public static final class InputData implements Serializable {
        private static final long serialVersionUID = 6016719067358895279L;

        @SerializedName("result")
        public int mResult;

        @SerializedName("userName")
        public String mUserName;

        @SerializedName("idType")
        public String mIdType;

        @SerializedName("identity")
        public String mIdentity;

        /**
         * JSON keys are case-sensitive and must match the page payload exactly; a key that does
         * not match leaves its field null.
         */
        @SerializedName("orderNo")
        public String mOrderNo;

        @SerializedName("openApiAppId")
        public String mOpenApiAppId;

        @SerializedName("openApiAppVersion")
        public String mOpenApiAppVersion;

        @SerializedName("openApiNonce")
        public String mOpenApiNonce;

        @SerializedName("openApiSign")
        public String mOpenApiSign;

        @SerializedName("clientIp")
        public String mClientIp;

        @SerializedName("openApiUserId")
        public String mOpenApiUserId;

        @SerializedName("keyLicence")
        public String mKeyLicence;
    }
}
