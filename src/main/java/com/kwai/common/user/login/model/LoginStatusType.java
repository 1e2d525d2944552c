/*
 * Tracks where a sign-in attempt stands: none, in progress, succeeded or failed.
 */
package com.kwai.common.user.login.model;

/**
 * 登录状态
 */
public enum LoginStatusType {
    NONE_LOGIN, LOGINING, LOGIN_SUCCESS, LOGIN_FAILED
}
