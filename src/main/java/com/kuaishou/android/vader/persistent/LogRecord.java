/*
 * Immutable row of the log table, built for new logs and rebuilt from cursors when logs are read
 * back; channelSeqId orders a channel's logs and bounds its batches.
 */
package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Channel;

/**
 * 一条日志 as stored: its ids, channel, type, time and the encoded message.
 */
public class LogRecord {
    /**
     * Global id and the table's primary key, so inserting a record with an existing seqId replaces
     * that row.
     */
    private final int seqId;
    private final Channel channel;
    private final int channelSeqId;
    private final String customType;
    private final int customSeqId;
    /**
     * Compared with the persistor's eviction cutoff, so it must use the same clock as
     * System.currentTimeMillis.
     */
    private final long clientTimestamp;
    private final byte[] payload;

    public LogRecord(int seqId, Channel channel, int channelSeqId, String customType, int customSeqId,
                     long clientTimestamp, byte[] payload) {
        this.seqId = seqId;
        this.channel = channel;
        this.channelSeqId = channelSeqId;
        this.customType = customType;
        this.customSeqId = customSeqId;
        this.clientTimestamp = clientTimestamp;
        this.payload = payload;
    }

    public int seqId() {
        return seqId;
    }

    public Channel channel() {
        return channel;
    }

    public int channelSeqId() {
        return channelSeqId;
    }

    public String customType() {
        return customType;
    }

    public int customSeqId() {
        return customSeqId;
    }

    public long clientTimestamp() {
        return clientTimestamp;
    }

    /**
     * Returns the same array, not a copy.
     */
    public byte[] payload() {
        return payload;
    }
}
