/*
 * Seeds a provider list flow with InitialProviders.INSTANCE and exposes it under two field names.
 * It then starts two background tasks in the view model scope, one on the IO dispatcher and one
 * with no dispatcher given. Both tasks receive this view model.
 */
package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;
import unnamed.CoroutineOps;
import unnamed.FilmRepository;
import unnamed.FilmRepositoryImpl;
import unnamed.InitialProviders;
import unnamed.IoTaskDispatcher;
import unnamed.MutableStates;
import unnamed.MutableValueFlow;
import unnamed.TaskDispatcher;
import unnamed.TaskDispatchers;
import unnamed.TaskScope;
import unnamed.ViewModelJob;
import unnamed.ViewModelScopes;
import unnamed.ViewModelTask;

/**
 * Holds the provider list shown in the stream options sheet.
 */
public final class ProvidersViewModel extends BaseViewModel {

  public final FilmRepository providersRepository;

  public final MutableValueFlow providerListFlow;

  /** Same flow as {@link #providerListFlow}. */
  public final MutableValueFlow visibleProvidersFlow;

  public ProvidersViewModel(FilmRepositoryImpl providersRepository) {
    super();
    this.providersRepository = providersRepository;
    this.providerListFlow = MutableStates.create(InitialProviders.INSTANCE);
    visibleProvidersFlow = this.providerListFlow;

    TaskScope scope = ViewModelScopes.scopeOf(this);
    TaskDispatcher defaultDispatcher = TaskDispatchers.DEFAULT;
    // Both launches come after the list flow is assigned, so neither task can see it unset.
    CoroutineOps.launch(
        scope,
        IoTaskDispatcher.INSTANCE,
        null,
        new ViewModelJob(this, null, 15),
        2);

    CoroutineOps.launch(
        ViewModelScopes.scopeOf(this),
        null,
        null,
        new ViewModelTask(this, null, 10),
        3);
  }

}
