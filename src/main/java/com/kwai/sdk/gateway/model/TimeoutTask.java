/*
 * Immutable holder that ties a timeout Runnable to the CloudReceivedDataListener waiting for the
 * same result, so one object carries both.
 */
package com.kwai.sdk.gateway.model;

import com.kwai.sdk.combus.cloudgame.CloudReceivedDataListener;

/**
 * 云游戏支付等待中的任务：超时回调与等待支付结果的监听
 */
public class TimeoutTask {
    private final Runnable timeoutRunnable;
    private final CloudReceivedDataListener listener;

    public TimeoutTask(Runnable timeoutRunnable, CloudReceivedDataListener listener) {
        this.timeoutRunnable = timeoutRunnable;
        this.listener = listener;
    }

    public Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

    public CloudReceivedDataListener getListener() {
        return listener;
    }
}
