/*
 * Provides the VaderConfig binding: get() asks the module each time and throws with the given
 * message if the module returns null.
 */
package com.kuaishou.android.vader.dagger;

import com.kuaishou.android.vader.uploader.VaderConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideVaderConfigFactory implements Factory<VaderConfig> {
  public final VaderModule module;

  public VaderModule_ProvideVaderConfigFactory(VaderModule module) {
    this.module = module;
  }

  @Override
  public VaderConfig get() {
    return provideVaderConfig(module);
  }

  public static VaderModule_ProvideVaderConfigFactory create(VaderModule module) {
    return new VaderModule_ProvideVaderConfigFactory(module);
  }

  /**
   * Works on any module instance, with the same null check as get().
   */
  public static VaderConfig provideVaderConfig(VaderModule instance) {
    return Preconditions.checkNotNull(instance.provideVaderConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
