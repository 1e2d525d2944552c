/*
 * A dependency-injection factory for Assembler. It holds one Provider for each constructor
 * dependency. Each get() call pulls a fresh value from every provider and builds a new Assembler,
 * so any single-instance scoping must come from whatever wraps this factory. The three LogChannel
 * providers share one type, and newInstance passes them positionally as realtime, high-frequency
 * and normal. Swapping any two would still compile but would send logs to the wrong channel. The
 * control-config string is read from its provider each time get() runs.
 */
package com.kuaishou.android.vader.assembler;

import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.VaderConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Assembler_Factory implements Factory<Assembler> {
    public final Provider<VaderConfig> configProvider;
    public final Provider<SequenceIdGenerator> generatorProvider;
    public final Provider<LogChannel> highFreqChannelProvider;
    public final Provider<String> logControlConfigProvider;
    public final Provider<LogChannel> normalChannelProvider;
    public final Provider<LogRecordPersistor> persistorProvider;
    public final Provider<LogChannel> realtimeChannelProvider;

    /**
     * The parameter order follows the Assembler constructor, not the field order: config,
     * persistor, generator, the three channels, then the control config.
     */
    public Assembler_Factory(Provider<VaderConfig> configProvider, Provider<LogRecordPersistor> persistorProvider, Provider<SequenceIdGenerator> generatorProvider, Provider<LogChannel> realtimeChannelProvider, Provider<LogChannel> highFreqChannelProvider, Provider<LogChannel> normalChannelProvider, Provider<String> logControlConfigProvider) {
        this.configProvider = configProvider;
        this.persistorProvider = persistorProvider;
        this.generatorProvider = generatorProvider;
        this.realtimeChannelProvider = realtimeChannelProvider;
        this.highFreqChannelProvider = highFreqChannelProvider;
        this.normalChannelProvider = normalChannelProvider;
        this.logControlConfigProvider = logControlConfigProvider;
    }

    public static Assembler_Factory create(Provider<VaderConfig> configProvider, Provider<LogRecordPersistor> persistorProvider, Provider<SequenceIdGenerator> generatorProvider, Provider<LogChannel> realtimeChannelProvider, Provider<LogChannel> highFreqChannelProvider, Provider<LogChannel> normalChannelProvider, Provider<String> logControlConfigProvider) {
        return new Assembler_Factory(configProvider, persistorProvider, generatorProvider, realtimeChannelProvider, highFreqChannelProvider, normalChannelProvider, logControlConfigProvider);
    }

    /**
     * Builds an Assembler directly from already-resolved values, without going through any
     * providers.
     */
    public static Assembler newInstance(VaderConfig vaderConfig, LogRecordPersistor logRecordPersistor, SequenceIdGenerator sequenceIdGenerator, LogChannel realtimeChannel, LogChannel highFreqChannel, LogChannel normalChannel, String controlConfig) {
        return new Assembler(vaderConfig, logRecordPersistor, sequenceIdGenerator, realtimeChannel, highFreqChannel, normalChannel, controlConfig);
    }

    @Override // javax.inject.Provider
    public Assembler get() {
        // Each call runs the Assembler constructor again. That schedules eviction and starts all
        // three channels every time.
        return newInstance(this.configProvider.get(), this.persistorProvider.get(), this.generatorProvider.get(), this.realtimeChannelProvider.get(), this.highFreqChannelProvider.get(), this.normalChannelProvider.get(), this.logControlConfigProvider.get());
    }
}
