/*
 * Mutable record for one payment, built around the game's KwaiPayInfo. Coupon and channel are set
 * as the user chooses. The order response string is stored later and parsed on demand through a
 * StringParser.
 */
package com.kwai.sdk.pay.model;

import com.kwai.sdk.subbus.pay.model.CouponBean;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * 一次支付的收银信息：游戏订单、所选优惠券与支付方式，以及服务端下单返回的支付参数
 */
public class CashierPayInfo {
    private final KwaiPayInfo payInfo;
    private CouponBean coupon;
    /**
     * Never null, because setPayChannel maps null to NONE.
     */
    private PayChannel payChannel = PayChannel.NONE;
    /**
     * 下单接口返回的支付参数（JSON字符串）
     */
    private String orderInfo;

    public interface StringParser<T> {
        T parse(String payOrder);
    }

    public CashierPayInfo(KwaiPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public KwaiPayInfo getPayInfo() {
        return payInfo;
    }

    public KwaiPayInfo getGoodsInfo() {
        return payInfo;
    }

    /**
     * 游戏方订单号
     */
    public String getOrderId() {
        // Requires a non-null payInfo. This returns the game's order id, not the value stored by
        // setOrderId.
        return payInfo.orderId;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel == null ? PayChannel.NONE : payChannel;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * 下单返回的支付参数
     */
    public void setOrderId(String orderInfo) {
        // Writes orderInfo, the same as setOrderInfo, and getOrderId does not read it.
        setOrderInfo(orderInfo);
    }

    /**
     * 用 parser 解析支付参数，尚未下单时返回null
     */
    public <T> T parseWith(StringParser<T> parser) {
        // The parser is never handed a null string.
        return orderInfo == null ? null : parser.parse(orderInfo);
    }

    public <T> T parsePayParam(StringParser<T> parser) {
        return parseWith(parser);
    }

    @Override
    public String toString() {
        return "CashierPayInfo{payInfo=" + payInfo + ", coupon=" + coupon + ", payChannel=" + payChannel
                + ", orderInfo='" + orderInfo + "'}";
    }
}
