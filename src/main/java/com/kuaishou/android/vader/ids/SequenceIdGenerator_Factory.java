/*
 * Builds SequenceIdGenerator instances for Dagger. It holds providers for the three constructor
 * arguments and asks each for a value on every get(), so every call builds a fresh generator.
 * newInstance builds one straight from ready objects, and create only stores the providers.
 */
package com.kuaishou.android.vader.ids;

import android.content.Context;

import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SequenceIdGenerator_Factory implements Factory<SequenceIdGenerator> {
  public final Provider<Context> contextProvider;
  public final Provider<LogRecordDatabase> databaseProvider;
  public final Provider<Logger> loggerProvider;

  public SequenceIdGenerator_Factory(Provider<Context> contextProvider,
      Provider<LogRecordDatabase> databaseProvider, Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SequenceIdGenerator get() {
    // Arguments come in constructor order: context, database, logger.
    return newInstance(contextProvider.get(), databaseProvider.get(), loggerProvider.get());
  }

  public static SequenceIdGenerator_Factory create(Provider<Context> contextProvider,
      Provider<LogRecordDatabase> databaseProvider, Provider<Logger> loggerProvider) {
    return new SequenceIdGenerator_Factory(contextProvider, databaseProvider, loggerProvider);
  }

  public static SequenceIdGenerator newInstance(Context context, LogRecordDatabase database, Logger logger) {
    return new SequenceIdGenerator(context, database, logger);
  }
}
