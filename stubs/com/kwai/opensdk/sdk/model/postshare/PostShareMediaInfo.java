// Stand-in for the vendor open-platform share SDK (not served): requests go nowhere; answers as when the vendor app is absent.
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
    public String mTag;
    public boolean mDisableFallback;
}
