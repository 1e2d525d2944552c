// Stand-in for the vendor open-platform share SDK (not served): requests go nowhere; answers as when the vendor app is absent.
package com.kwai.opensdk.sdk.model.postshare;

import com.kwai.opensdk.sdk.model.base.BaseReq;

public class PostShareReq extends BaseReq {
    public PostShareMediaInfo mediaInfo;
    public String thirdExtraInfo;
}
