// Stand-in for the vendor open-platform share SDK (not served): requests go nowhere; answers as when the vendor app is absent.
package com.kwai.opensdk.sdk.openapi;

import android.content.Context;

public class KwaiOpenAPIFactory {
    public static IKwaiOpenAPI createKwaiOpenAPI(Context context, String appId) {
        KwaiOpenAPI api = new KwaiOpenAPI(context);
        api.updateKwaiAppId(appId);
        return api;
    }
}
