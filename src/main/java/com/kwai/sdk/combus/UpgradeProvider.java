/*
 * Static hooks that give the upgrade interface class, a new implementation on every createService
 * call, and fixed service mode 0.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.update.KwaiUpgrade;

public final class UpgradeProvider {

    public static Class getServiceClass() {
        return IUpgrade.class;
    }

    public static KwaiUpgrade createService() {
        return new KwaiUpgrade();
    }

    public static int getServiceMode() {
        return 0;
    }
}
