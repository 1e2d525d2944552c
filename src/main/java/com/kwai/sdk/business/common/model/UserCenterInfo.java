/*
 * Immutable pair naming the page url and the module uid to open when the user center is shown.
 */
package com.kwai.sdk.business.common.model;

/**
 * 打开用户中心时要跳转的模块和页面
 */
public class UserCenterInfo {
    private final String url;
    /**
     * 红点或提醒所属的模块
     */
    private final String uid;

    public UserCenterInfo(String url, String uid) {
        this.url = url;
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUid() {
        return uid;
    }
}
