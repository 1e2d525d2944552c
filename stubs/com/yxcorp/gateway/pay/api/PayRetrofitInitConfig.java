// Stand-in for the gateway-pay library's network config (com.yxcorp.gateway.pay, vendor-internal, not served).
package com.yxcorp.gateway.pay.api;

import android.content.Context;
import android.net.Uri;

import com.yxcorp.retrofit.f_2;

import java.util.List;
import java.util.Map;

public interface PayRetrofitInitConfig {
    void processGatewayPayUri(Context context, Uri uri);

    void showToast(Context context, String toast, int duration);

    f_2.b_2 createRetrofitConfigSignature();

    List<String> getExtraCookieList();

    Map<String, String> getExtraUrlParams();

    String getUserAgent();

    boolean isKwaiUrl(String url);
}
