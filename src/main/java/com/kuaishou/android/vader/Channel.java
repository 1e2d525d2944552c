/*
 * Upload channels, each with a fixed integer code that ChannelConverter maps to and from.
 */
package com.kuaishou.android.vader;

public enum Channel {
    REAL_TIME(0),
    HIGH_FREQ(1),
    NORMAL(2);
    
    public int value;

    Channel(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
