/*
 * A singleton that takes protobuf log messages and asks the current matcher whether to keep each
 * one. For a kept message it assigns sequence ids, builds a LogRecord and queues a database insert
 * through the persistor. It also hands the record to the channel named in the call. The
 * constructor maps each Channel to its injected LogChannel, schedules eviction of old logs and
 * starts every channel. updateLogControlConfig can swap the matcher at runtime, and getVaderStat
 * combines drop, id, database and upload counts.
 */
package com.kuaishou.android.vader.assembler;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.ControlConfigMatcher;
import com.kuaishou.android.vader.ControlRuleMatcherImpl;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.channel.AbstractLogChannel;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.config.ControlAction;
import com.kuaishou.android.vader.config.NoSampleControlAction;
import com.kuaishou.android.vader.ids.SeqIdWrapper;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.stat.ControlConfigStat;
import com.kuaishou.android.vader.stat.UploadStat;
import com.kuaishou.android.vader.stat.VaderStat;
import com.kuaishou.android.vader.uploader.VaderConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class Assembler {
    public static final String LOG_TAG = "Assembler";
    /**
     * 921600 bytes is 900 × 1024. Payloads longer than this are not written to the database.
     */
    public static final long MAX_LOG_SIZE = 921600;
    /**
     * Not final, because updateLogControlConfig replaces it. addLog reads it once per call.
     */
    public ControlConfigMatcher matcher;
    public final Logger logger;
    public final SequenceIdGenerator generator;
    public final LogRecordPersistor persistor;
    public final Map<Channel, LogChannel> channels;
    public final ControlConfigStat controlConfigStat;
    public final Random random = new Random();
    /**
     * Incremented only when addLog samples a log out. getVaderStat reports it.
     */
    public int droppedLogCount = 0;

    @Inject
    public Assembler(VaderConfig vaderConfig, LogRecordPersistor logRecordPersistor, SequenceIdGenerator sequenceIdGenerator, @Named("channel.realtime") LogChannel realtimeChannel, @Named("channel.highFreq") LogChannel highFreqChannel, @Named("channel.normal") LogChannel normalChannel, @Named("controlConfig.log") String controlConfig) {
        this.logger = vaderConfig.logger();
        HashMap<Channel, LogChannel> channelMap = new HashMap<>();
        this.channels = channelMap;
        channelMap.put(Channel.REAL_TIME, realtimeChannel);
        channelMap.put(Channel.HIGH_FREQ, highFreqChannel);
        channelMap.put(Channel.NORMAL, normalChannel);
        this.matcher = new ControlRuleMatcherImpl(controlConfig, this.logger);
        this.generator = sequenceIdGenerator;
        this.persistor = logRecordPersistor;
        logRecordPersistor.scheduleEvictingOutdatedLogs();
        for (LogChannel logChannel : channelMap.values()) {
            // Every channel is started with 5000 ms, the value of TimeUnit.SECONDS.toMillis(5).
            logChannel.start(TimeUnit.SECONDS.toMillis(5L));
        }
        // A baseline holding the config string and zero drops. getVaderStat copies it with the
        // current drop count.
        this.controlConfigStat = ControlConfigStat.builder().config(controlConfig).droppedLogCount(0).build();
    }

    private LogRecord assembleLogRecord(MessageNano messageNano, Channel channel, String customType) {
        // Ids are drawn only after sampling passes, so dropped logs use no sequence ids.
        SeqIdWrapper seqIds = this.generator.generateNextSeqId(channel, customType);
        return new LogRecord(seqIds.seqId(), channel, seqIds.channelSeqId(), customType, seqIds.customSeqId(), System.currentTimeMillis(), MessageNano.toByteArray(messageNano));
    }

    public Future<?> addLog(MessageNano messageNano, Channel channel, String customType) {
        ControlAction match = this.matcher.match(messageNano);
        Future<?> future = null;
        // A NoSampleControlAction always keeps the log. Any other action keeps it when a uniform
        // float in [0,1) is below its ratio. With a ratio of 0.3, about 30% of logs are kept; 0
        // drops all and 1 keeps all.
        if ((match instanceof NoSampleControlAction) || this.random.nextFloat() < match.getSampleRatio()) {
            LogRecord logRecord = assembleLogRecord(messageNano, channel, customType);
            long length = logRecord.payload().length;
            // The limit is inclusive, so a payload of exactly 921600 bytes is still stored.
            if (length <= MAX_LOG_SIZE) {
                future = this.persistor.enqueueDBAction(new DBAction(logRecord, DBAction.Type.Add));
            } else {
                Log.w(LOG_TAG, "Single log size too large: " + length + " > 500 KB. Not adding to database.");
                this.logger.event("log_size_too_large", logRecord.seqId() + ", " + logRecord.customType() + ", " + logRecord.customSeqId() + ", " + logRecord.payload().length);
            }
            // The channel gets the record even when the payload was too large to store. The map
            // holds all three constants, so any non-null channel finds its LogChannel.
            this.channels.get(channel).enqueueLog(logRecord);
        } else {
            Log.d(LOG_TAG, "Drop a log, ratio : " + match.getSampleRatio());
            this.droppedLogCount = this.droppedLogCount + 1;
        }
        // Null when the log was dropped or oversized, so callers must check before waiting on it.
        return future;
    }

    public VaderStat getVaderStat() {
        return VaderStat.create(this.controlConfigStat.toBuilder().droppedLogCount(this.droppedLogCount).build(), this.generator.getIdStat(), this.generator.getDbStat(), UploadStat.create(AbstractLogChannel.getGlobalUploadCountUnsafe(), AbstractLogChannel.getGlobalFailedCountUnsafe()));
    }

    public void updateLogControlConfig(String controlConfig) {
        Log.d(LOG_TAG, "Update log control config with : " + controlConfig);
        // Builds a fresh matcher from the new JSON. Invalid JSON gives an empty rule set, which
        // keeps every log.
        this.matcher = new ControlRuleMatcherImpl(controlConfig, this.logger);
    }

    public void uploadLatestLogImmediately() {
        for (LogChannel logChannel : this.channels.values()) {
            // Asks every channel, not just one, to upload its pending logs now.
            logChannel.uploadLogImmediately();
        }
    }
}
