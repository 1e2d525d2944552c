// Stand-in for the ByteDance (Douyin) open SDK mini program info (com.bytedance.sdk.open.aweme.base.MicroAppInfo).
package com.bytedance.sdk.open.aweme.base;

public class MicroAppInfo {
    public String appTitle, description, appId, appUrl;

    public void setAppTitle(String appTitle) { this.appTitle = appTitle; }
    public void setDescription(String description) { this.description = description; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
}
