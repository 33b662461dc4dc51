/*
 * Assembles a FilmRepositoryImpl from five dependencies: the database, the film API, the sync
 * repository, a coroutine scope and an Android Context. The factory keeps one provider per
 * dependency and resolves all five only when get() is called, then hands them to newInstance(),
 * which passes them to the constructor in that fixed order. create() and the public constructor
 * are two equivalent ways to wire the providers.
 */
package com.telleto.sflixtv.repository.film;

import android.content.Context;

import com.telleto.sflixtv.api.FilmApi;
import com.telleto.sflixtv.database.AppDatabase;
import com.telleto.sflixtv.repository.sync.SyncRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FilmRepositoryImpl_Factory implements Factory<FilmRepositoryImpl> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<FilmApi> filmApiProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  private final Provider<Context> contextProvider;

  public FilmRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<FilmApi> filmApiProvider, Provider<SyncRepository> syncRepositoryProvider,
      Provider<CoroutineScope> syncScopeProvider, Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.filmApiProvider = filmApiProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.syncScopeProvider = syncScopeProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FilmRepositoryImpl get() {
    // Each get() constructs a new FilmRepositoryImpl; the providers are read left to right, and
    // whether they return shared or new dependencies depends only on their own scoping.
    return newInstance(databaseProvider.get(), filmApiProvider.get(), syncRepositoryProvider.get(), syncScopeProvider.get(), contextProvider.get());
  }

  public static FilmRepositoryImpl_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<FilmApi> filmApiProvider, Provider<SyncRepository> syncRepositoryProvider,
      Provider<CoroutineScope> syncScopeProvider, Provider<Context> contextProvider) {
    return new FilmRepositoryImpl_Factory(databaseProvider, filmApiProvider, syncRepositoryProvider, syncScopeProvider, contextProvider);
  }

  public static FilmRepositoryImpl newInstance(AppDatabase database, FilmApi filmApi,
      SyncRepository syncRepository, CoroutineScope syncScope, Context context) {
    return new FilmRepositoryImpl(database, filmApi, syncRepository, syncScope, context);
  }
}
