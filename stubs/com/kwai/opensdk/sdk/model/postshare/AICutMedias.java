// Stand-in for the vendor open-platform share SDK (not served): requests go nowhere; answers as when the vendor app is absent.
package com.kwai.opensdk.sdk.model.postshare;

public class AICutMedias {
    public static class Req extends PostShareReq {
    }
}
