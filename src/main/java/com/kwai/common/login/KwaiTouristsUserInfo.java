/*
 * Holds a guest account's user name and password, which can be set only through the setters.
 */
package com.kwai.common.login;

/**
 * 游戏云游客账号的用户名和密码（登录返回的 game_cloud_user）
 */
public class KwaiTouristsUserInfo {
    private String user;
    private String password;

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Shows only the user, leaving the password out of any log of the object.
        return "KwaiTouristsUserInfo{user='" + user + "'}";
    }
}
