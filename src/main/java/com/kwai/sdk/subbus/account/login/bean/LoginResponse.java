/*
 * Gson model of every login endpoint's reply, carrying the game account id and tokens, ks uid,
 * pending-deletion state, passport tokens, user, addiction and certification data. Server fields
 * are read-only. loginType and refreshTokenLogin have no SerializedName, so Gson maps them only by
 * field name, and client code fills them after parsing.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.certification.c.CertificationInfo2;

/**
 * 登录接口的返回
 */
public class LoginResponse {
    /**
     * Returned as a raw code; unlike the other response models there is no isSuccess helper, so
     * callers compare the value themselves.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String errorMessage;
    @SerializedName("game_id")
    private String gameUserId;
    @SerializedName("game_token")
    private String gameToken;
    @SerializedName("token_sign")
    private String tokenSign;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Booleans and numbers missing from the JSON stay false or 0, so an omitted is_tourist reads
     * as a non-tourist login.
     */
    @SerializedName("is_tourist")
    private boolean touristLogin;
    @SerializedName("is_new_user")
    private boolean newUser;
    /**
     * 0 when ks_uid is absent from the reply.
     */
    @SerializedName("ks_uid")
    private long ksUid;
    @SerializedName("is_submit_delete")
    private boolean submitDelete;
    @SerializedName("delete_last_time")
    private long deleteLeftTime;
    /**
     * Nested object parsed into PassportInfo; it is null when the key is absent.
     */
    @SerializedName("passport_info")
    private PassportInfo passportInfo;
    @SerializedName("user_info")
    private User user;
    @SerializedName("addiction")
    private AddictionInfo addiction;
    @SerializedName("certification")
    private CertificationInfo2 certification;

    /**
     * 以下两项由客户端按登录方式设置
     */
    private int loginType;
    private boolean refreshTokenLogin;

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getTokenSign() {
        return tokenSign;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isTouristLogin() {
        return touristLogin;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public long getKsUid() {
        return ksUid;
    }

    public boolean isSubmitDelete() {
        return submitDelete;
    }

    public long getDeleteLeftTime() {
        return deleteLeftTime;
    }

    public PassportInfo getPassportInfo() {
        return passportInfo;
    }

    public User getUser() {
        return user;
    }

    public AddictionInfo getAddiction() {
        return addiction;
    }

    public CertificationInfo2 getCertification() {
        return certification;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isRefreshTokenLogin() {
        return refreshTokenLogin;
    }

    public void setRefreshTokenLogin(boolean refreshTokenLogin) {
        this.refreshTokenLogin = refreshTokenLogin;
    }

    @Override
    public String toString() {
        // Leaves out tokens, the token sign, passport, user and deletion data.
        return "LoginResponse{result=" + result + ", errorMessage='" + errorMessage + "', gameUserId='" + gameUserId
                + "', touristLogin=" + touristLogin + ", newUser=" + newUser + ", loginType=" + loginType + "}";
    }
}
