/*
 * Merchant id and type code read by Gson from the user config. The fields have getters but no
 * setters, so only Gson fills them.
 */
package com.kwai.sdk.subbus.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户配置中的支付商户；未下发时为 DEFAULT
 */
public class MerchantType {
    /**
     * One shared instance made with the no-arg constructor, so both of its getters return null.
     */
    public static final MerchantType DEFAULT = new MerchantType();

    @SerializedName("merchantId")
    private String merchantId;
    @SerializedName("typeCode")
    private String typeCode;

    public String getMerchantId() {
        return merchantId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    @Override
    public String toString() {
        return "MerchantType{merchantId='" + merchantId + "', typeCode='" + typeCode + "'}";
    }
}
