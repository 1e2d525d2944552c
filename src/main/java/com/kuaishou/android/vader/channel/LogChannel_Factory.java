/*
 * Dagger factory that builds LogChannel from seven providers. The constructor only stores the
 * providers. Every get() call reads each provider once and returns a new LogChannel, so nothing is
 * cached between calls. create() builds the factory. newInstance() skips the providers and takes
 * the values directly.
 */
package com.kuaishou.android.vader.channel;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.LogUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogChannel_Factory implements Factory<LogChannel> {
  public final Provider<Context> contextProvider;

  public final Provider<Channel> channelProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<LogUploader> uploaderProvider;

  public final Provider<LogRecordPersistor> persistorProvider;

  public final Provider<SequenceIdGenerator> generatorProvider;

  public final Provider<Long> defaultRequestIntervalMsProvider;

  public LogChannel_Factory(Provider<Context> contextProvider,
      Provider<Channel> channelProvider, Provider<Logger> loggerProvider,
      Provider<LogUploader> uploaderProvider, Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider,
      Provider<Long> defaultRequestIntervalMsProvider) {
    this.contextProvider = contextProvider;
    this.channelProvider = channelProvider;
    this.loggerProvider = loggerProvider;
    this.uploaderProvider = uploaderProvider;
    this.persistorProvider = persistorProvider;
    this.generatorProvider = generatorProvider;
    this.defaultRequestIntervalMsProvider = defaultRequestIntervalMsProvider;
  }

  @Override
  public LogChannel get() {
    // Arguments are read in constructor order. The Long from defaultRequestIntervalMsProvider is
    // unboxed to long, so a null value throws NullPointerException.
    return new LogChannel(
        contextProvider.get(),
        channelProvider.get(),
        loggerProvider.get(),
        uploaderProvider.get(),
        persistorProvider.get(),
        generatorProvider.get(),
        defaultRequestIntervalMsProvider.get());
  }

  public static LogChannel_Factory create(Provider<Context> contextProvider,
      Provider<Channel> channelProvider, Provider<Logger> loggerProvider,
      Provider<LogUploader> uploaderProvider, Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider,
      Provider<Long> defaultRequestIntervalMsProvider) {
    // Only wraps the providers. No provider is read until get() is called.
    return new LogChannel_Factory(
        contextProvider,
        channelProvider,
        loggerProvider,
        uploaderProvider,
        persistorProvider,
        generatorProvider,
        defaultRequestIntervalMsProvider);
  }

  public static LogChannel newInstance(Context context, Channel channel, Logger logger,
      LogUploader uploader, LogRecordPersistor persistor, SequenceIdGenerator generator,
      long defaultRequestIntervalMs) {
    // Builds the same object as get() from values the caller already holds.
    return new LogChannel(context, channel, logger, uploader, persistor, generator, defaultRequestIntervalMs);
  }
}
