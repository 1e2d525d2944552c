/*
 * Holds the SDK's fixed version, platform and fallback channel strings, exposed through static
 * accessors.
 */
package com.kuaishou.dfp.detect;

import android.content.Context;

public class SdkInfo {
    public static final String VERSION = "5.3.2net.383.6fa9f4f2";
    public static final String PLATFORM = "AND";
    public static final String CHANNEL_OTHER = "KWE_OTHER";

    public static String getVersion() {
        return VERSION;
    }

    /**
     * The context is ignored, and the result is always CHANNEL_OTHER.
     */
    public static String getChannel(Context context) {
        return CHANNEL_OTHER;
    }


    public static String getPlatform() {
        return PLATFORM;
    }
}
