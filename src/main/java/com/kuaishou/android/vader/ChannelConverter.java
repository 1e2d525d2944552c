/*
 * Converts between Channel constants and their integer codes. It compares against each constant's
 * value field rather than its ordinal, so 0, 1 and 2 give REAL_TIME, HIGH_FREQ and NORMAL.
 */
package com.kuaishou.android.vader;

public class ChannelConverter {
    /**
     * The channel whose value is i; any other value throws IllegalArgumentException.
     */
    public static Channel toChannel(int i) {
        if (i == Channel.NORMAL.getValue()) {
            return Channel.NORMAL;
        }
        if (i == Channel.HIGH_FREQ.getValue()) {
            return Channel.HIGH_FREQ;
        }
        if (i == Channel.REAL_TIME.getValue()) {
            return Channel.REAL_TIME;
        }
        throw new IllegalArgumentException("Unknown channel status: " + i);
    }

    /**
     * A null channel throws NullPointerException here.
     */
    public static int toInt(Channel channel) {
        return channel.getValue();
    }
}
