/*
 * Static hooks that give the share interface class, a new implementation on every createService
 * call, and service mode 0.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.share.KwaiShare;
import com.kwai.sdk.subbus.share.IShare;

public final class ShareProvider {
    public static Class getServiceClass() {
        return IShare.class;
    }

    public static KwaiShare createService() {
        return new KwaiShare();
    }

    public static int getServiceMode() {
        return 0;
    }
}
