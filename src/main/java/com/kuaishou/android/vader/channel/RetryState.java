/*
 * Doubling retry delay that starts at initialDelayMs, is capped at 10000 ms and returns to its
 * start on reset().
 */
package com.kuaishou.android.vader.channel;

import java.util.concurrent.TimeUnit;

public class RetryState {
    public final long initialDelayMs;
    public long retryDelayMs;

    public RetryState(long initialDelayMs) {
        this.initialDelayMs = initialDelayMs;
        this.retryDelayMs = initialDelayMs;
    }

    public long getDelay() {
        return retryDelayMs;
    }

    public void increaseDelay() {
        retryDelayMs *= 2;
        // For example, 3000 grows to 6000 and then to 10000.
        retryDelayMs = Math.min(retryDelayMs, TimeUnit.SECONDS.toMillis(10));
    }

    public void reset() {
        retryDelayMs = initialDelayMs;
    }
}
