package com.kuaishou.android.vader;

public class ChannelConverter {
    /**
     * HIGH_FREQ's value maps to NORMAL here, so the int round trip does not give back HIGH_FREQ.
     * Any other value throws IllegalArgumentException.
     */
    public static Channel toChannel(int i) {
        if (i == Channel.NORMAL.getValue()) {
            return Channel.NORMAL;
        }
        if (i == Channel.HIGH_FREQ.getValue()) {
            return Channel.NORMAL;
        }
        if (i == Channel.REAL_TIME.getValue()) {
            return Channel.REAL_TIME;
        }
        throw new IllegalArgumentException("Unknown channel status: " + i);
    }

    public static int toInt(Channel channel) {
        return channel.getValue();
    }
}
