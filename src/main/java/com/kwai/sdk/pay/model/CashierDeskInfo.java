/*
 * Parcelable cashier state: the coupon and channel lists plus the chosen coupon id and channel
 * index. Getters resolve the selections back to objects, falling back to PayChannel.NONE or null.
 * getOrderJson serialises the whole state with Gson.
 */
package com.kwai.sdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台数据：可用优惠券、支付方式以及当前的选择。默认选中第一张优惠券和第一个支付方式
 */
public class CashierDeskInfo implements Parcelable {
    private List<CouponBean> couponList;
    private List<PayChannel> payChannels;
    private String selectedCouponId;
    private int selectedChannelIndex;

    public CashierDeskInfo(List<CouponBean> couponList, List<PayChannel> payChannels) {
        // The given lists are kept as references, not copied.
        this.couponList = couponList;
        this.payChannels = payChannels;
        if (couponList != null && !couponList.isEmpty()) {
            selectedCouponId = couponList.get(0).id;
        }
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public List<PayChannel> getPayChannels() {
        return payChannels;
    }

    /**
     * 没有可用的支付方式
     */
    public boolean isConfigMissing() {
        return payChannels == null || payChannels.isEmpty();
    }

    public PayChannel getSelectedChannel() {
        // Returns NONE rather than null, so callers can read a channel without a null check.
        if (isConfigMissing() || selectedChannelIndex >= payChannels.size()) {
            return PayChannel.NONE;
        }
        return payChannels.get(selectedChannelIndex);
    }

    public void setSelectedChannel(PayChannel channel) {
        // indexOf uses equals, which PayChannel doesn't override, so only the same instance from
        // payChannels is found. An unknown channel, or one rebuilt from a Parcel, leaves the
        // selection unchanged.
        int index = payChannels == null ? -1 : payChannels.indexOf(channel);
        if (index >= 0) {
            selectedChannelIndex = index;
        }
    }

    public CouponBean getSelectedCoupon() {
        if (couponList == null || selectedCouponId == null) {
            return null;
        }
        // Linear search by id. An id not in the list, which setSelectedCouponId allows, gives
        // null.
        for (CouponBean coupon : couponList) {
            if (selectedCouponId.equals(coupon.id)) {
                return coupon;
            }
        }
        return null;
    }

    public void setSelectedCouponId(String couponId) {
        selectedCouponId = couponId;
    }

    public void clearSelectedCoupon() {
        selectedCouponId = null;
    }

    /**
     * 带着当前选择交回支付流程的JSON
     */
    public String getOrderJson() {
        // Field names become the JSON keys because this class has no SerializedName annotations.
        return new Gson().toJson(this);
    }

    protected CashierDeskInfo(Parcel in) {
        couponList = in.createTypedArrayList(CouponBean.CREATOR);
        payChannels = in.createTypedArrayList(PayChannel.CREATOR);
        selectedCouponId = in.readString();
        selectedChannelIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null lists are written as empty lists, so after a Parcel round trip they come back empty
        // instead of null. isConfigMissing gives the same answer either way.
        dest.writeTypedList(couponList == null ? new ArrayList<CouponBean>() : couponList);
        dest.writeTypedList(payChannels == null ? new ArrayList<PayChannel>() : payChannels);
        dest.writeString(selectedCouponId);
        dest.writeInt(selectedChannelIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashierDeskInfo> CREATOR = new Creator<CashierDeskInfo>() {
        @Override
        public CashierDeskInfo createFromParcel(Parcel in) {
            return new CashierDeskInfo(in);
        }

        @Override
        public CashierDeskInfo[] newArray(int size) {
            return new CashierDeskInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CashierDeskInfo{coupons=" + (couponList == null ? 0 : couponList.size()) + ", channels="
                + (payChannels == null ? 0 : payChannels.size()) + ", selectedCouponId='" + selectedCouponId
                + "', selectedChannelIndex=" + selectedChannelIndex + "}";
    }
}
