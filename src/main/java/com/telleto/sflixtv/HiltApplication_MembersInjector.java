/*
 * Sets HiltApplication's workerFactory field. The provider given at construction is asked for a
 * value on each injectMembers call, and the result is assigned directly to the field.
 */
package com.telleto.sflixtv;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HiltApplication_MembersInjector implements MembersInjector<HiltApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public HiltApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<HiltApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new HiltApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(HiltApplication instance) {
    // Calls get() on each injection, so whether the instance is shared depends on the provider's
    // binding.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(HiltApplication instance,
      HiltWorkerFactory workerFactory) {
    // Direct field write; the field must not be private, or this same-package assignment would not
    // compile.
    instance.workerFactory = workerFactory;
  }
}
