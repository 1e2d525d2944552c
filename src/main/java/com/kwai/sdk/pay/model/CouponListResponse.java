/*
 * Gson model of the coupon list response. isSuccess is true only when result is 1.
 */
package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.List;

/**
 * 本单可用的优惠券
 */
public class CouponListResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("coupons")
    public List<CouponBean> coupons;

    public boolean isSuccess() {
        return result == 1;
    }
}
