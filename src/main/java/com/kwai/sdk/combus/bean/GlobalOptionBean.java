/*
 * Global options that Gson parses from a JSON reply: a result code, two feature switches, an
 * ad-related pay rate, third-party payment settings, a permission list and a live mode value.
 * getDefaultPro supplies one shared fallback instance with both switches off. isSuccess treats
 * only result 1 as success.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalOptionBean {

    /**
     * Static, so Gson never writes or reads it; the transient modifier adds nothing further.
     */
    private static transient GlobalOptionBean sInstance;

    private int result;
    @SerializedName("identifier_collection")
    private boolean identifierCollection;
    @SerializedName("ad_show_pay_rate")
    private double adShowPayRate; // 广告展示次数支付占比
    @SerializedName("coupon_switch")
    private boolean couponSwitch;
    @SerializedName("thirdPartyPay")
    private KwaiThirdPartyPay thirdPartyPay;
    @SerializedName("permissions")
    private List<PermissionBean> permissions;
    @SerializedName("live_mode")
    private int liveMode; // kept in the stored config, where GameLiveApi.getLiveMode reads it

    /**
     * Creates the fallback on the first call and returns that same object afterwards, so setters
     * applied to it are seen by every later caller. Fields not set here keep Java defaults: result
     * 0 makes isSuccess false, adShowPayRate is 0.0, and thirdPartyPay and permissions are null.
     */
    public static GlobalOptionBean getDefaultPro(){
        if(sInstance!=null){
            return sInstance;
        }
        sInstance = new GlobalOptionBean();
        sInstance.couponSwitch = false;
        sInstance.identifierCollection = false;
        return sInstance;
    }

    public double getAdShowPayRate() {
        return adShowPayRate;
    }

    public List<PermissionBean> getPermissions() {
        return permissions;
    }

    public int getResult() {
        return result;
    }

    public KwaiThirdPartyPay getThirdPartyPay() {
        return thirdPartyPay;
    }

    public boolean isCouponSwitch() {
        return couponSwitch;
    }

    public boolean isIdentifierCollection() {
        return identifierCollection;
    }

    public boolean isSuccess() {
        return this.result == 1;
    }

    public void setAdShowPayRate(double adShowPayRate) {
        this.adShowPayRate = adShowPayRate;
    }

    public void setIdentifierCollection(boolean identifierCollection) {
        this.identifierCollection = identifierCollection;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GlobalOptionBean{" +
                "result=" + result +
                ", identifierCollection=" + identifierCollection +
                ", adShowPayRate=" + adShowPayRate +
                ", couponSwitch=" + couponSwitch +
                ", thirdPartyPay=" + thirdPartyPay +
                ", permissions=" + permissions +
                '}';
    }
}
