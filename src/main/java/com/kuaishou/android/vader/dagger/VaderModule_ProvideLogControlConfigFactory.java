/*
 * Supplies the log control configuration as a String taken from the module's
 * provideLogControlConfig. Each get() asks the module again unless the caller memoizes the
 * factory, as DaggerVaderComponent does.
 */
package com.kuaishou.android.vader.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideLogControlConfigFactory implements Factory<String> {
  public final VaderModule module;

  public VaderModule_ProvideLogControlConfigFactory(VaderModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideLogControlConfig(module);
  }

  public static VaderModule_ProvideLogControlConfigFactory create(VaderModule module) {
    return new VaderModule_ProvideLogControlConfigFactory(module);
  }

  public static String provideLogControlConfig(VaderModule instance) {
    // A null string from the module is rejected with NullPointerException, so consumers always
    // receive a non-null value.
    return Preconditions.checkNotNull(instance.provideLogControlConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
