/*
 * Gson model of one user, used both as a standalone reply with its own result and error message
 * and nested in other replies, friend lists and the stored login record.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息，/game/user_info 的返回
 */
public class User {
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String errorMessage;
    @SerializedName("uid")
    private long uid;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("user_head")
    private String user_head;
    @SerializedName("is_adult")
    private boolean isAdult;
    @SerializedName("is_anonymous")
    private boolean isAnonymous;
    @SerializedName("is_certificated")
    private boolean isCertificated;

    /**
     * When the JSON has no result field, result stays 0 and isSuccess returns false even though
     * the other fields are filled.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 0 when uid is missing from the JSON.
     */
    public long getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public boolean isAdult() {
        return isAdult;
    }

    /**
     * 游客账号
     */
    public boolean isAnonymous() {
        return isAnonymous;
    }

    /**
     * The only setter, which lets client code change the tourist flag after parsing.
     */
    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    /**
     * 已实名认证
     */
    public boolean isCertificated() {
        return isCertificated;
    }
}
