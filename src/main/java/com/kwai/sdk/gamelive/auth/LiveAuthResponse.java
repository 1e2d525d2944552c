/*
 * Gson-mapped reply of the live token and auth endpoints, holding the result, error text, the
 * streaming user's profile, session credentials and certification details. getLiveInfo copies
 * every mapped field into one LiveInfo and returns that same object afterwards, while isSuccess
 * tests for result code 1.
 */
package com.kwai.sdk.gamelive.auth;

import com.google.gson.annotations.SerializedName;
import com.kwai.common.live.LiveInfo;

public class LiveAuthResponse {

    /**
     * 执行的结果： 1 成功
     */
    @SerializedName("result")
    private int resultCode;

    /**
     * 错误的原因
     */
    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * 开播用户的 user id
     */
    @SerializedName("uid")
    private String userId;

    /**
     * 开播用户的 user name
     */
    @SerializedName("user_name")
    private String userName;

    /**
     * 开播用户的 icon url
     */
    @SerializedName("user_head")
    private String userIcon;

    /**
     * 用户性别
     */
    @SerializedName("user_gender")
    private String userGender;

    /**
     * Passed through unchanged with serviceToken into LiveInfo for the live SDK session.
     */
    @SerializedName("ssecurity")
    private String ssecurity;

    @SerializedName("service_token")
    private String serviceToken;

    /**
     * 是否需要认证
     */
    @SerializedName("live_certificate")
    private boolean liveCertificate;

    /**
     * 认证用的 URL
     */
    @SerializedName("certificate_url")
    private String certificateUrl;


    @SerializedName("certificate_sid")
    private String certificateSid;

    @SerializedName("certificate_token")
    private String certificateToken;

    @SerializedName("certificate_kpn")
    private String certificateKpn;

    /**
     * Has no JSON name of its own; it is built from the fields above on the first getLiveInfo
     * call.
     */
    private LiveInfo liveInfo;

    /**
     * Built once, so field changes after the first call are not reflected; the cached reply and
     * the listener share this instance.
     */
    public LiveInfo getLiveInfo() {
        if (liveInfo != null) {
            return liveInfo;
        }
        liveInfo = new LiveInfo();
        liveInfo.setResultCode(resultCode);
        liveInfo.setErrorMsg(errorMsg);
        liveInfo.setUserId(userId);
        liveInfo.setUserName(userName);
        liveInfo.setUserIcon(userIcon);
        liveInfo.setUserGender(userGender);
        liveInfo.setSsecurity(ssecurity);
        liveInfo.setServiceToken(serviceToken);
        liveInfo.setLiveCertificate(liveCertificate);
        liveInfo.setCertificateUrl(certificateUrl);
        liveInfo.setCertificateSid(certificateSid);
        liveInfo.setCertificateToken(certificateToken);
        liveInfo.setCertificateKpn(certificateKpn);
        return liveInfo;
    }

    /**
     * Same test KwaiGameLive applies to the copied result code before starting a stream.
     */
    public boolean isSuccess() {
        return resultCode == 1;
    }
}
