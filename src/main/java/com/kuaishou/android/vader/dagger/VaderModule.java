/*
 * Binds the host's VaderConfig into the graph and derives from it the logger, one log database and
 * three LogChannels, each a singleton within its component. The channels share the persistor, id
 * generator, uploader and logger, and differ only in channel and interval. The @Named keys keep
 * the three channels apart.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.VaderConfig;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * What vader is built from: the host's config, the database and the three channels. Realtime logs
 * go at once; high-frequency ones every few seconds; normal ones at the host's interval.
 */
@Module
public class VaderModule {
    public static final long HIGH_FREQ_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);

    public final VaderConfig config;

    public VaderModule(VaderConfig config) {
        this.config = config;
    }

    @Provides
    @Singleton
    public VaderConfig provideVaderConfig() {
        return config;
    }

    @Provides
    @Singleton
    public Logger provideLogger() {
        return config.logger();
    }

    /**
     * One database helper for the whole graph; the persistor and the id generator both receive it.
     */
    @Provides
    @Singleton
    public LogRecordDatabase provideDatabase(Context context) {
        return new LogRecordDatabase(context);
    }

    @Provides
    @Singleton
    @Named("channel.realtime")
    public LogChannel provideRealtimeLogChannel(Context context, LogRecordPersistor persistor, SequenceIdGenerator generator) {
        // Each LogChannel builds its own single-thread executor, so every channel uploads on its
        // own thread.
        return new LogChannel(context, Channel.REAL_TIME, config.logger(), config.uploader(), persistor, generator,
                config.defaultRequestIntervalMs());
    }

    @Provides
    @Singleton
    @Named("channel.highFreq")
    public LogChannel provideHighFreqLogChannel(Context context, LogRecordPersistor persistor, SequenceIdGenerator generator) {
        // Capped at 5 s but never longer than the host default: a default of 30000 gives 5000, and
        // a default of 2000 gives 2000.
        return new LogChannel(context, Channel.HIGH_FREQ, config.logger(), config.uploader(), persistor, generator,
                Math.min(HIGH_FREQ_INTERVAL_MS, config.defaultRequestIntervalMs()));
    }

    @Provides
    @Singleton
    @Named("channel.normal")
    public LogChannel provideNormalLogChannel(Context context, LogRecordPersistor persistor, SequenceIdGenerator generator) {
        return new LogChannel(context, Channel.NORMAL, config.logger(), config.uploader(), persistor, generator,
                config.defaultRequestIntervalMs());
    }

    @Provides
    @Singleton
    @Named("controlConfig.log")
    public String provideLogControlConfig() {
        String controlConfig = config.logControlConfig();
        // Dagger rejects null from this provider, so a missing config becomes an empty string.
        return controlConfig == null ? "" : controlConfig;
    }
}
