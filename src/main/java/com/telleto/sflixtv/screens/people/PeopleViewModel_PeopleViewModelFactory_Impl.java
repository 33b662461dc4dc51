/*
 * Adapts PeopleViewModel_Factory to the PeopleViewModelFactory interface, so callers pass only an
 * id. Both static creators wrap a new adapter in an InstanceFactory and differ only in the
 * Provider type they return.
 */
package com.telleto.sflixtv.screens.people;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PeopleViewModel_PeopleViewModelFactory_Impl implements PeopleViewModel.PeopleViewModelFactory {
  private final PeopleViewModel_Factory delegateFactory;

  PeopleViewModel_PeopleViewModelFactory_Impl(PeopleViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PeopleViewModel create(String id) {
    // Each call builds a new view model through the delegate; nothing is cached here.
    return delegateFactory.get(id);
  }

  public static Provider<PeopleViewModel.PeopleViewModelFactory> create(
      PeopleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PeopleViewModel_PeopleViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PeopleViewModel.PeopleViewModelFactory> createFactoryProvider(
      PeopleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PeopleViewModel_PeopleViewModelFactory_Impl(delegateFactory));
  }
}
