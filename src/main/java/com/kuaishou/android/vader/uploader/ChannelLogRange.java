/*
 * Immutable half-open span of one channel's sequence ids, built only through create. The bounds
 * are stored exactly as given. With lower 5 and upper 9, the span covers ids 5, 6, 7 and 8. Equal
 * bounds give an empty span.
 */
package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.Channel;

/**
 * Channel sequence ids from lowerBound (inclusive) to upperBound (exclusive).
 */
public class ChannelLogRange {
    private final Channel channel;
    private final int lowerBound;
    private final int upperBound;

    private ChannelLogRange(Channel channel, int lowerBound, int upperBound) {
        this.channel = channel;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public static ChannelLogRange create(Channel channel, int lowerBound, int upperBound) {
        return new ChannelLogRange(channel, lowerBound, upperBound);
    }

    public Channel channel() {
        return channel;
    }

    public int lowerBound() {
        return lowerBound;
    }

    public int upperBound() {
        return upperBound;
    }
}
