/*
 * Plain holder for the order the game passes to pay: role and server, product, amounts, currency,
 * notify url, client ip, extension, order id and signature.
 */
package com.kwai.sdk.subbus.pay.model;

/**
 * 游戏发起支付时传入的订单信息，金额单位为分
 */
public class KwaiPayInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public int productNum;
    public String productDesc;
    /**
     * 金额，单位分
     */
    public int price;
    /**
     * 金额，单位元；price 为0时使用
     */
    public float dPrice;
    public String currencyType;
    public String notifyUrl;
    public String userIp;
    public String extension;
    /**
     * 游戏方订单号
     */
    public String orderId;
    /**
     * 游戏服务端对订单参数的签名
     */
    public String sign;

    @Override
    public String toString() {
        // Only orderId, the product id, name and count, the price and the currency are printed.
        // Role data, ip, extension, notifyUrl and sign never appear in this text.
        return "KwaiPayInfo{orderId='" + orderId + "', productId='" + productId + "', productName='" + productName
                + "', productNum=" + productNum + ", price=" + price + ", currencyType='" + currencyType + "'}";
    }
}
