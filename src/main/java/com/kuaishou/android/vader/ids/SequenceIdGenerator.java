/*
 * Hands out log ids from three counters stored in one private SharedPreferences file: one global,
 * one per channel and one per custom type. generateNextSeqId returns the current values and writes
 * each plus one. nextChannelSeqId reads the stored next value, which LogChannel uses as a batch
 * bound. The methods that touch the counters are synchronized on the generator, so reads and
 * increments don't interleave within one process.
 */
package com.kuaishou.android.vader.ids;

import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.stat.DatabaseStat;
import com.kuaishou.android.vader.stat.SequenceIdStat;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 日志序号: the next global, per-channel and per-type ids, kept in preferences so they go on
 * across restarts.
 */
@Singleton
public class SequenceIdGenerator {
    public static final String PREF_NAME = "vader_sequence_ids";
    public static final String KEY_SEQ_ID = "seq_id";
    public static final String KEY_CHANNEL_PREFIX = "channel_seq_id_";
    public static final String KEY_CUSTOM_PREFIX = "custom_seq_id_";

    public final SharedPreferences preferences;
    public final LogRecordDatabase database;
    public final Logger logger;

    @Inject
    public SequenceIdGenerator(Context context, LogRecordDatabase database, Logger logger) {
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.database = database;
        this.logger = logger;
    }

    public synchronized SeqIdWrapper generateNextSeqId(Channel channel, String customType) {
        int seqId = preferences.getInt(KEY_SEQ_ID, 0);
        String channelKey = KEY_CHANNEL_PREFIX + channel.name();
        int channelSeqId = preferences.getInt(channelKey, 0);
        // Each distinct customType gets its own key; a null type gives the key custom_seq_id_null.
        String customKey = KEY_CUSTOM_PREFIX + customType;
        int customSeqId = preferences.getInt(customKey, 0);
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so the next call already sees the new values. For example, a stored channel value of 7
        // returns 7 and stores 8.
        preferences.edit()
                .putInt(KEY_SEQ_ID, seqId + 1)
                .putInt(channelKey, channelSeqId + 1)
                .putInt(customKey, customSeqId + 1)
                .apply();
        return SeqIdWrapper.create(seqId, channelSeqId, customSeqId);
    }

    /**
     * The id the channel's next log will get.
     */
    public synchronized int nextChannelSeqId(Channel channel) {
        return preferences.getInt(KEY_CHANNEL_PREFIX + channel.name(), 0);
    }

    public synchronized SequenceIdStat getIdStat() {
        return new SequenceIdStat(preferences.getInt(KEY_SEQ_ID, 0), nextChannelSeqId(Channel.REAL_TIME),
                nextChannelSeqId(Channel.HIGH_FREQ), nextChannelSeqId(Channel.NORMAL));
    }

    public DatabaseStat getDbStat() {
        try {
            return new DatabaseStat(database.count());
        } catch (RuntimeException e) {
            logger.exception(e);
            return new DatabaseStat(-1);
        }
    }
}
