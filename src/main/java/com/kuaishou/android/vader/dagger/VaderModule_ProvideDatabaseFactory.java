/*
 * Creates the LogRecordDatabase by passing the Context from contextProvider to the module's
 * provideDatabase. Each get() resolves the context and calls the module again.
 * DaggerVaderComponent wraps both this factory and the context provider in DoubleCheck, so there
 * the database is created once and shared.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.persistent.LogRecordDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaderModule_ProvideDatabaseFactory implements Factory<LogRecordDatabase> {
  public final VaderModule module;

  public final Provider<Context> contextProvider;

  public VaderModule_ProvideDatabaseFactory(VaderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogRecordDatabase get() {
    // The context is fetched at get() time rather than at construction, so this factory can be
    // created before the context provider has produced anything.
    return provideDatabase(module, contextProvider.get());
  }

  public static VaderModule_ProvideDatabaseFactory create(VaderModule module, Provider<Context> contextProvider) {
    return new VaderModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static LogRecordDatabase provideDatabase(VaderModule instance, Context context) {
    // A null database from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
