/*
 * Builds LogRecordPersistor instances for Dagger: get() pulls a logger and a database from its
 * providers and makes a new persistor on each call, while newInstance builds one from ready
 * objects.
 */
package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogRecordPersistor_Factory implements Factory<LogRecordPersistor> {
  public final Provider<Logger> loggerProvider;
  public final Provider<LogRecordDatabase> databaseProvider;

  public LogRecordPersistor_Factory(Provider<Logger> loggerProvider,
      Provider<LogRecordDatabase> databaseProvider) {
    this.loggerProvider = loggerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LogRecordPersistor get() {
    // Each new persistor owns its own single-thread executor, so each get() adds another executor.
    return newInstance(loggerProvider.get(), databaseProvider.get());
  }

  public static LogRecordPersistor_Factory create(Provider<Logger> loggerProvider,
      Provider<LogRecordDatabase> databaseProvider) {
    return new LogRecordPersistor_Factory(loggerProvider, databaseProvider);
  }

  public static LogRecordPersistor newInstance(Logger logger, LogRecordDatabase database) {
    return new LogRecordPersistor(logger, database);
  }
}
