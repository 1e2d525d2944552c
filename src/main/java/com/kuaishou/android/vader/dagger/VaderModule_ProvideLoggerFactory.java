/*
 * Supplies the Logger from the module's provideLogger on each get(). DaggerVaderComponent memoizes
 * this factory, so the persistor and the sequence id generator share one Logger.
 */
package com.kuaishou.android.vader.dagger;

import com.kuaishou.android.vader.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideLoggerFactory implements Factory<Logger> {
  public final VaderModule module;

  public VaderModule_ProvideLoggerFactory(VaderModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return provideLogger(module);
  }

  public static VaderModule_ProvideLoggerFactory create(VaderModule module) {
    return new VaderModule_ProvideLoggerFactory(module);
  }

  public static Logger provideLogger(VaderModule instance) {
    // A null Logger from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
