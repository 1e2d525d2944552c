/*
 * Carries whether a network was available when the connectivity broadcast arrived.
 */
package com.kwai.sdk.combus.event;

/**
 * 网络连接状态变化
 */
public class NetworkChangedEvent {
    public final boolean haveNet;

    public NetworkChangedEvent(boolean haveNet) {
        this.haveNet = haveNet;
    }
}
