// Stand-in for the NetEase UniSDK Kuaishou channel's app info holder (com.netease.ntunisdk.AppInfoManager).
package com.netease.ntunisdk;

public class AppInfoManager {
    private static final AppInfoManager instance = new AppInfoManager();
    private String appId;

    public static AppInfoManager getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
