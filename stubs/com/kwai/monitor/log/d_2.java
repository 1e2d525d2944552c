// Stand-in for the ad-conversion monitor SDK's init config (vendor AAR, not served; ads: plain stand-in).
package com.kwai.monitor.log;

import android.content.Context;

public class d_2 {
    Context context;
    String appId;
    String appName;
    String channel;
    boolean debug;
    b_2 oaidProvider;

    public static class a_2 {
        private final d_2 config = new d_2();

        public static a_2 a(Context context) {
            a_2 builder = new a_2();
            builder.config.context = context;
            return builder;
        }

        public a_2 b(String appId) {
            config.appId = appId;
            return this;
        }

        public a_2 c(String appName) {
            config.appName = appName;
            return this;
        }

        public a_2 a(String channel) {
            config.channel = channel;
            return this;
        }

        public a_2 a(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 a(b_2 oaidProvider) {
            config.oaidProvider = oaidProvider;
            return this;
        }

        public d_2 a() {
            return config;
        }
    }
}
