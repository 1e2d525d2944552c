/*
 * Wires the logging components together and hands out one shared Assembler. initialize builds one
 * provider per dependency and wraps each in DoubleCheck, so each value is created on its first
 * get() and reused afterwards. As a result, the persistor, the sequence id generator and the three
 * log channels all receive the same database, context and logger instances. The Builder must be
 * given both modules before build() can construct the component.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.assembler.Assembler;
import com.kuaishou.android.vader.assembler.Assembler_Factory;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.ids.SequenceIdGenerator_Factory;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.persistent.LogRecordPersistor_Factory;
import com.kuaishou.android.vader.uploader.VaderConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerVaderComponent implements VaderComponent {
  /**
   * Each provider field is filled once by initialize and is not reassigned afterwards.
   */
  public Provider<VaderConfig> provideVaderConfigProvider;

  public Provider<Logger> provideLoggerProvider;

  public Provider<LogRecordDatabase> provideDatabaseProvider;

  public Provider<Context> provideContextProvider;

  public Provider<LogRecordPersistor> logRecordPersistorProvider;

  public Provider<SequenceIdGenerator> sequenceIdGeneratorProvider;

  public Provider<LogChannel> provideRealtimeLogChannelProvider;

  public Provider<LogChannel> provideHighFreqLogChannelProvider;

  public Provider<LogChannel> provideNormalLogChannelProvider;

  public Provider<String> provideLogControlConfigProvider;

  public Provider<Assembler> assemblerProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * modules are present.
   */
  private DaggerVaderComponent(ContextModule contextModuleParam, VaderModule vaderModuleParam) {
    initialize(contextModuleParam, vaderModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order. Each create call captures the current value of the
   * provider fields it is given, so moving a line above a provider it uses would store null and
   * fail at the first get().
   */
  private void initialize(final ContextModule contextModuleParam, final VaderModule vaderModuleParam) {
    this.provideVaderConfigProvider = DoubleCheck.provider(VaderModule_ProvideVaderConfigFactory.create(vaderModuleParam));
    this.provideLoggerProvider = DoubleCheck.provider(VaderModule_ProvideLoggerFactory.create(vaderModuleParam));
    this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    // The database needs the context, so provideContextProvider must already be set at this point.
    this.provideDatabaseProvider = DoubleCheck.provider(VaderModule_ProvideDatabaseFactory.create(vaderModuleParam, provideContextProvider));
    this.logRecordPersistorProvider = DoubleCheck.provider(LogRecordPersistor_Factory.create(provideLoggerProvider, provideDatabaseProvider));
    this.sequenceIdGeneratorProvider = DoubleCheck.provider(SequenceIdGenerator_Factory.create(provideContextProvider, provideDatabaseProvider, provideLoggerProvider));
    // The three channel providers share one persistor and one sequence id generator, because those
    // providers are memoized.
    this.provideRealtimeLogChannelProvider = DoubleCheck.provider(VaderModule_ProvideRealtimeLogChannelFactory.create(vaderModuleParam, provideContextProvider, logRecordPersistorProvider, sequenceIdGeneratorProvider));
    this.provideHighFreqLogChannelProvider = DoubleCheck.provider(VaderModule_ProvideHighFreqLogChannelFactory.create(vaderModuleParam, provideContextProvider, logRecordPersistorProvider, sequenceIdGeneratorProvider));
    this.provideNormalLogChannelProvider = DoubleCheck.provider(VaderModule_ProvideNormalLogChannelFactory.create(vaderModuleParam, provideContextProvider, logRecordPersistorProvider, sequenceIdGeneratorProvider));
    // The log control config is a String from the module, read once and then cached.
    this.provideLogControlConfigProvider = DoubleCheck.provider(VaderModule_ProvideLogControlConfigFactory.create(vaderModuleParam));
    // Assembler is built last because it takes seven of the providers above, including all three
    // channels.
    this.assemblerProvider = DoubleCheck.provider(Assembler_Factory.create(provideVaderConfigProvider, logRecordPersistorProvider, sequenceIdGeneratorProvider, provideRealtimeLogChannelProvider, provideHighFreqLogChannelProvider, provideNormalLogChannelProvider, provideLogControlConfigProvider));
  }

  @Override
  public Assembler getAssembler() {
    // Each call returns the same Assembler; the first call builds it along with its whole
    // dependency chain.
    return assemblerProvider.get();
  }

  public static final class Builder {
    public ContextModule contextModule;

    public VaderModule vaderModule;

    private Builder() {
    }

    public VaderComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing module class if
      // either setter was never called.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      Preconditions.checkBuilderRequirement(vaderModule, VaderModule.class);
      return new DaggerVaderComponent(contextModule, vaderModule);
    }

    public Builder contextModule(ContextModule contextModule) {
      // A null module is rejected here with NullPointerException rather than later at build time.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder vaderModule(VaderModule vaderModule) {
      this.vaderModule = Preconditions.checkNotNull(vaderModule);
      return this;
    }
  }
}
