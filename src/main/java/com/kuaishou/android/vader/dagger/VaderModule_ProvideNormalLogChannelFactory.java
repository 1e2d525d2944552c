/*
 * Builds the normal LogChannel from the module, passing it the Context, LogRecordPersistor and
 * SequenceIdGenerator drawn from the stored providers. Nothing is resolved in the constructor;
 * get() fetches the three values in order and then asks the module for the channel. The static
 * provideNormalLogChannel performs the same null check for callers that already hold the three
 * arguments.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaderModule_ProvideNormalLogChannelFactory implements Factory<LogChannel> {
  public final VaderModule module;

  public final Provider<Context> contextProvider;

  public final Provider<LogRecordPersistor> persistorProvider;

  /**
   * Under DaggerVaderComponent this provider is shared with the realtime and high-frequency
   * factories, so all channels draw ids from one generator.
   */
  public final Provider<SequenceIdGenerator> generatorProvider;

  public VaderModule_ProvideNormalLogChannelFactory(VaderModule module,
      Provider<Context> contextProvider, Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.persistorProvider = persistorProvider;
    this.generatorProvider = generatorProvider;
  }

  @Override
  public LogChannel get() {
    // Each call resolves the providers again and asks the module for a channel, so memoization has
    // to come from a wrapper such as DoubleCheck.
    return provideNormalLogChannel(module, contextProvider.get(), persistorProvider.get(), generatorProvider.get());
  }

  public static VaderModule_ProvideNormalLogChannelFactory create(VaderModule module,
      Provider<Context> contextProvider, Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider) {
    return new VaderModule_ProvideNormalLogChannelFactory(module, contextProvider, persistorProvider, generatorProvider);
  }

  public static LogChannel provideNormalLogChannel(VaderModule instance, Context context,
      LogRecordPersistor persistor, SequenceIdGenerator generator) {
    // If the module returns null, this throws NullPointerException instead of handing back a null
    // channel.
    return Preconditions.checkNotNull(instance.provideNormalLogChannel(context, persistor, generator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
