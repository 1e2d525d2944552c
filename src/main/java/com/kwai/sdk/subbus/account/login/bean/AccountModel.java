/*
 * Plain holder filled only through setters; it exposes no getters, and toString prints the id,
 * login flags, scope and name but leaves out sdkToken, sdkTokenSign and refreshToken.
 */
package com.kwai.sdk.subbus.account.login.bean;

/**
 * 登录成功后交给游戏的账号信息
 */
public class AccountModel {
    private String sdkUserId;
    private String sdkToken;
    private String sdkTokenSign;
    private String sdkUserName;
    private String refreshToken;
    private String loginScope;
    /**
     * Defaults to 0 when never set.
     */
    private int loginType;
    /**
     * newUser and refreshLogin default to false until set.
     */
    private boolean newUser;
    private boolean refreshLogin;

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setSdkTokenSign(String sdkTokenSign) {
        this.sdkTokenSign = sdkTokenSign;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setLoginScope(String loginScope) {
        this.loginScope = loginScope;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setRefreshLogin(boolean refreshLogin) {
        this.refreshLogin = refreshLogin;
    }

    @Override
    public String toString() {
        return "AccountModel{sdkUserId='" + sdkUserId + "', loginType=" + loginType
                + ", newUser=" + newUser + ", refreshLogin=" + refreshLogin
                + ", loginScope='" + loginScope + "', sdkUserName='" + sdkUserName + "'}";
    }
}
