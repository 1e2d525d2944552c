/*
 * Two argument-free callbacks that carry no information about which page is shown.
 */
package com.kwai.opensdk.phonelogin;

/**
 * 手机号登录过程中，第三方（验证码、授权）页面显示和关闭时通知调用方隐藏或恢复自己的页面
 */
public interface PhoneLoginListener {
    void onShowThirdView();

    void onHideThirdView();
}
