/*
 * Parcelable holder of a gateway order that Gson fills from JSON through the SerializedName keys.
 * The Parcel constructor and writeToParcel copy the same eleven fields. toCloudSendData serialises
 * the order for a cloud game host with a task id attached.
 */
package com.kwai.sdk.gateway.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 支付网关订单：下单接口返回的支付参数，金额单位为分
 */
public class GatewayOrder implements Parcelable {
    /**
     * These keys are what Gson reads and also what toCloudSendData writes, so renaming a key
     * changes both.
     */
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("subject")
    private String subject;
    @SerializedName("amount")
    private long amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("extension")
    private String extension;
    @SerializedName("extra")
    private String extra;
    @SerializedName("biz_param")
    private String bizParam;
    @SerializedName("third_party_trade_no")
    private String thirdPartyTradeNo;
    @SerializedName("coupon_id")
    private String couponId;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubject() {
        return subject;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Returns the same amount field as getAmount.
     */
    public long getMoney() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getExtra() {
        return extra;
    }

    public String getBizParam() {
        return bizParam;
    }

    public String getThirdPartyTradeNo() {
        return thirdPartyTradeNo;
    }

    public String getCouponId() {
        return couponId;
    }

    /**
     * 云游戏中交给宿主支付的数据：任务id 与带任务id的订单JSON
     */
    public Pair<Long, String> toCloudSendData() {
        // The current time in milliseconds serves as the task id, both in the returned Pair and in
        // the JSON.
        long taskId = System.currentTimeMillis();
        // Gson writes the instance fields under their SerializedName keys and skips the static
        // CREATOR, since it excludes static fields by default. taskId is then added as a string,
        // so a task id of 42 appears as "42" while the Pair keeps the long.
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        json.addProperty("taskId", String.valueOf(taskId));
        return new Pair<>(taskId, json.toString());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
     * added to the other at the same position.
     */
    protected GatewayOrder(Parcel in) {
        orderId = in.readString();
        productId = in.readString();
        subject = in.readString();
        amount = in.readLong();
        currency = in.readString();
        notifyUrl = in.readString();
        extension = in.readString();
        extra = in.readString();
        bizParam = in.readString();
        thirdPartyTradeNo = in.readString();
        couponId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(productId);
        dest.writeString(subject);
        dest.writeLong(amount);
        dest.writeString(currency);
        dest.writeString(notifyUrl);
        dest.writeString(extension);
        dest.writeString(extra);
        dest.writeString(bizParam);
        dest.writeString(thirdPartyTradeNo);
        dest.writeString(couponId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GatewayOrder> CREATOR = new Creator<GatewayOrder>() {
        @Override
        public GatewayOrder createFromParcel(Parcel in) {
            return new GatewayOrder(in);
        }

        @Override
        public GatewayOrder[] newArray(int size) {
            return new GatewayOrder[size];
        }
    };

    @Override
    public String toString() {
        // Logs only the order id, product id and amount.
        return "GatewayOrder{orderId='" + orderId + "', productId='" + productId + "', amount=" + amount + "}";
    }
}
