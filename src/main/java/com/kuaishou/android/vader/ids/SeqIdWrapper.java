/*
 * Immutable triple of ids handed back by SequenceIdGenerator for one new log, made only through
 * create.
 */
package com.kuaishou.android.vader.ids;

/**
 * The ids a new log gets: global, within its channel, within its custom type.
 */
public class SeqIdWrapper {
    private final int seqId;
    private final int channelSeqId;
    private final int customSeqId;

    private SeqIdWrapper(int seqId, int channelSeqId, int customSeqId) {
        this.seqId = seqId;
        this.channelSeqId = channelSeqId;
        this.customSeqId = customSeqId;
    }

    /**
     * Each id is the counter's value before its increment, so the first log of a fresh install
     * gets zeros.
     */
    public static SeqIdWrapper create(int seqId, int channelSeqId, int customSeqId) {
        return new SeqIdWrapper(seqId, channelSeqId, customSeqId);
    }

    public int seqId() {
        return seqId;
    }

    public int channelSeqId() {
        return channelSeqId;
    }

    public int customSeqId() {
        return customSeqId;
    }
}
