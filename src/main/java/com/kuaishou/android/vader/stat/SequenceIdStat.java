/*
 * Immutable snapshot of four next sequence ids, one global and three per channel. The constructor
 * copies them in, and callers read them through public final fields.
 */
package com.kuaishou.android.vader.stat;

/**
 * The next ids the generator will give: global and per channel.
 */
public class SequenceIdStat {
    public final int nextSeqId;
    public final int nextRealtimeSeqId;
    public final int nextHighFreqSeqId;
    public final int nextNormalSeqId;

    public SequenceIdStat(int nextSeqId, int nextRealtimeSeqId, int nextHighFreqSeqId, int nextNormalSeqId) {
        this.nextSeqId = nextSeqId;
        this.nextRealtimeSeqId = nextRealtimeSeqId;
        this.nextHighFreqSeqId = nextHighFreqSeqId;
        this.nextNormalSeqId = nextNormalSeqId;
    }
}
