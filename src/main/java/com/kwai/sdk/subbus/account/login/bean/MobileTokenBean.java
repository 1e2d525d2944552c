/*
 * Gson model of the phone-code login reply, which takes one of two shapes chosen by result. A
 * result of 1 means success, with userId and the auth token filled. RESULT_MULTI_USER means the
 * phone maps to several accounts, with multiUserToken and userInfos filled for
 * loginByMultiUserToken. Any other value is a failure, with errorMsg.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 手机号验证码登录的返回：成功时带授权凭证，一个手机号对应多个账号时带账号列表
 */
public class MobileTokenBean {
    private static final int RESULT_MULTI_USER = 100110031;

    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("userId")
    private String userId;
    /**
     * The JSON key contains a dot, so Gson matches it only through this annotation.
     */
    @SerializedName("kuaishou.oauth_st")
    private String oauthSt;
    @SerializedName("phone")
    private String phone;
    @SerializedName("multiUserToken")
    private String multiUserToken;
    @SerializedName("userInfos")
    private List<UserInfosBean> userInfos;

    public boolean isSuccess() {
        return result == 1;
    }

    /**
     * isMultiUser and isSuccess never both hold, because they test different result values.
     */
    public boolean isMultiUser() {
        return result == RESULT_MULTI_USER;
    }

    public String getUserId() {
        return userId;
    }

    public String getOauthSt() {
        return oauthSt;
    }

    public String getPhone() {
        return phone;
    }

    public String getMultiUserToken() {
        return multiUserToken;
    }

    public List<UserInfosBean> getUserInfos() {
        return userInfos;
    }

    /**
     * One entry of userInfos; its userId is a long, while the top-level userId is a string.
     */
    public static class UserInfosBean {
        @SerializedName("userId")
        private long userId;
        @SerializedName("name")
        private String name;
        @SerializedName("headUrl")
        private String headUrl;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
