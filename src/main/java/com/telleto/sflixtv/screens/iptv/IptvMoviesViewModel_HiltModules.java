/*
 * Registers IptvMoviesViewModel with Hilt through two Dagger map entries keyed by its class.
 * BindsModule maps the class to its assisted factory rather than to an instance, since each
 * instance needs a providerId. KeyModule adds the class to the key set that marks it as a Hilt
 * view model.
 */
package com.telleto.sflixtv.screens.iptv;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IptvMoviesViewModel_HiltModules {
  private IptvMoviesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IptvMoviesViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap
    public abstract Object bind(IptvMoviesViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IptvMoviesViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
