/*
 * Four constants naming the login methods offered for a user to pick; no behavior is attached.
 */
package com.kwai.opensdk.login;

/**
 * 用户选择登录方式
 */
public enum UserSelectLoginMode {
    QUICK_LOGIN,
    KWAI_LOGIN,
    PHONE_NUM_LOGIN,
    TOURIST_LOGIN
}
