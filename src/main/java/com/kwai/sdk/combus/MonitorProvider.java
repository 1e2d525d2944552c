/*
 * Static hooks that give the monitor interface class, a new implementation on every createService
 * call, and fixed service mode 0.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.monitor.KwaiMonitor;
import com.kwai.sdk.subbus.monitor.IMonitor;

public final class MonitorProvider {
    public static Class getServiceClass() {
        return IMonitor.class;
    }

    public static KwaiMonitor createService() {
        return new KwaiMonitor();
    }

    public static int getServiceMode() {
        return 0;
    }
}
