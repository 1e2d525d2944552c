// Stand-in for the vendor open-platform share SDK (not served): requests go nowhere; answers as when the vendor app is absent.
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    public String sessionId;
    public String transaction;
    public int errorCode;
    public String errorMsg;
}
