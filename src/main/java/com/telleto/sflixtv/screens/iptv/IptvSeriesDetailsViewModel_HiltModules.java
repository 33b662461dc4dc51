/*
 * Registers IptvSeriesDetailsViewModel with Hilt through two Dagger map entries keyed by its
 * class. BindsModule maps the class to its assisted factory rather than to an instance, because
 * each view model needs a providerId and a seriesId. KeyModule adds the class to the key set that
 * marks it as a Hilt view model.
 */
package com.telleto.sflixtv.screens.iptv;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IptvSeriesDetailsViewModel_HiltModules {
  private IptvSeriesDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IptvSeriesDetailsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(IptvSeriesDetailsViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IptvSeriesDetailsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
