/*
 * Parsed by Gson from the order_info and coupon_id fields, and exposed read-only through its
 * getters.
 */
package orderpay.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单系统下单返回的支付参数：交给支付网关的订单信息与本单使用的优惠券
 */
public class OrderParam {
    @SerializedName("order_info")
    private String orderInfo;
    @SerializedName("coupon_id")
    private String couponId;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getCouponId() {
        return couponId;
    }

    @Override
    public String toString() {
        // Prints only the coupon id, never the order info.
        return "OrderParam{couponId='" + couponId + "'}";
    }
}
