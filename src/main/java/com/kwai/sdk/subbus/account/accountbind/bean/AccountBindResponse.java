/*
 * Gson model of a bind reply: result 1 means success, and any other value, including a missing
 * field read as 0, means failure; on success it carries the new tokens and the bound user.
 */
package com.kwai.sdk.subbus.account.accountbind.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.account.login.bean.User;

/**
 * 绑定快手账号的返回：新的game token以及绑定后的用户信息
 */
public class AccountBindResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String message;
    @SerializedName("game_token")
    private String gameToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_info")
    private User user;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getCode() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getGameToken() {
        return gameToken;
    }

    /**
     * Same value as getGameToken.
     */
    public String getToken() {
        return gameToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * 绑定后的账号（用户）信息
     */
    public User getAccountInfo() {
        return user;
    }

    /**
     * Lets callers replace the parsed user after deserialization.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Prints only result and message, leaving tokens and user out.
        return "AccountBindResponse{result=" + result + ", message='" + message + "'}";
    }
}
