// Stand-in for the gateway-pay library's init config (com.yxcorp.gateway.pay, vendor-internal, not served).
package com.yxcorp.gateway.pay.api;

import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.sdk.pay.d.a_2;
import com.kwai.sdk.pay.d.d_2;

public class PayInitConfig {
    public String debugHostUrl;
    public a_2 unionPayHelper;
    public PayRetrofitInitConfig retrofitConfig;
    public InitCommonParams commonParams;
    public boolean enableLogger;
    public d_2 webInitConfig;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PayInitConfig config = new PayInitConfig();

        public Builder setDebugHostUrl(String url) {
            config.debugHostUrl = url;
            return this;
        }

        public Builder setUnionPayHelper(a_2 helper) {
            config.unionPayHelper = helper;
            return this;
        }

        public Builder setRetrofitConfig(PayRetrofitInitConfig retrofitConfig) {
            config.retrofitConfig = retrofitConfig;
            return this;
        }

        public Builder setCommonParams(InitCommonParams params) {
            config.commonParams = params;
            return this;
        }

        public Builder setEnableLogger(boolean enable) {
            config.enableLogger = enable;
            return this;
        }

        public Builder setWebInitConfig(d_2 webInitConfig) {
            config.webInitConfig = webInitConfig;
            return this;
        }

        public PayInitConfig build() {
            return config;
        }
    }
}
