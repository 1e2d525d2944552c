/*
 * Plain settings bean that the game fills and passes in through KwaiSdkInitConfig. KwaiSdk.init
 * requires appId to be non-empty.
 */
package com.kwai.sdk.base.bean;

import com.kwai.sdk.combus.view.floatview.FloatViewInitLocation;

/**
 * 游戏接入方在初始化时提供的应用信息
 */
public class KwaiAppInfo {
    /**
     * Must be non-empty, or KwaiSdk.init fails with onError.
     */
    private String appId;
    private String appName;
    private String welcomeMessage;
    private int gameLiveId;
    /**
     * These defaults differ from Java's zero values: the float view starts at
     * FloatViewInitLocation.LEFT_TOP, and floatSwitch, initSyncAfterPrivacyAgree and
     * useSdkPrivacyDialog start true, while allowTourist and userPopup start false.
     */
    private int floatViewLocation = FloatViewInitLocation.LEFT_TOP;
    private boolean allowTourist;
    private boolean floatSwitch = true;
    private boolean initSyncAfterPrivacyAgree = true;
    private boolean userPopup;
    private boolean useSdkPrivacyDialog = true;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public int getGameLiveId() {
        return gameLiveId;
    }

    public int getFloatViewLocation() {
        return floatViewLocation;
    }

    public boolean isAllowTourist() {
        return allowTourist;
    }

    public void setAllowTourist(boolean allowTourist) {
        this.allowTourist = allowTourist;
    }

    public boolean isFloatSwitch() {
        return floatSwitch;
    }

    public boolean isInitSyncAfterPrivacyAgree() {
        return initSyncAfterPrivacyAgree;
    }

    public boolean isUserPopup() {
        return userPopup;
    }

    public boolean useSdkPrivacyDialog() {
        return useSdkPrivacyDialog;
    }

    /**
     * 是否使用sdk中的隐私弹框
     */
    public void setUseSdkPrivacyDialog(boolean useSdkPrivacyDialog) {
        this.useSdkPrivacyDialog = useSdkPrivacyDialog;
    }
}
