package com.kwai.opensdk.allin.login;

import java.io.Serializable;

public enum  KwaiLoginType implements Serializable {
    APP("1"),            //常规APP授权登录

    /**
     * H5, STAND_ALONE and REFRESH all carry an empty value, so value() cannot tell them apart or
     * be mapped back to a constant.
     */
    H5(""),             //Web h5 登录

    VISITOR("2"),        //Visitor无授权直接登录

    STAND_ALONE(""),    //独立日活游戏，无账号登录

    REFRESH(""),        //帐号刷新

    QQ("6"),             //QQ登录

    WEIXIN("5"),        //微信登录

    BLACK_TAG("9"),      //原一键登录

    BLACK_TAG_QUICK_LOGIN("8"), //原一键登录

    PHONE("3"),   //手机号登录

    PHONE_QUICK("7"),   //手机号一键登录

    QRCODE("10");

    private String type;

    KwaiLoginType(String t) {
        this.type = t;
    }

    /**
     * Returns the code passed to the constructor, "1" for APP and "10" for QRCODE.
     */
    public String value() {
        return type;
    }
}
