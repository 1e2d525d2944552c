/*
 * Groups the account type enums; Login lists the ways to sign in.
 */
package com.kwai.common.user;

/**
 * 账号类型
 */
public class UserType {

    /**
     * The ways to sign in.
     */
    public enum Login {
        KWAI, PHONE, TOURIST, QRCODE
    }
}
