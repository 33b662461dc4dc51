/*
 * Builds a SyncRepositoryImpl from the sync API, the film API, the app database and a coroutine
 * scope, each held as a provider until get() runs. get() resolves them in constructor order and
 * passes them to newInstance(), so the parameter order of newInstance() must match the
 * SyncRepositoryImpl constructor. The factory holds no state beyond these four providers.
 */
package com.telleto.sflixtv.repository.sync;

import com.telleto.sflixtv.api.FilmApi;
import com.telleto.sflixtv.api.SyncApi;
import com.telleto.sflixtv.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SyncRepositoryImpl_Factory implements Factory<SyncRepositoryImpl> {
  private final Provider<SyncApi> syncApiProvider;

  private final Provider<FilmApi> filmApiProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<CoroutineScope> syncScopeProvider;

  public SyncRepositoryImpl_Factory(Provider<SyncApi> syncApiProvider,
      Provider<FilmApi> filmApiProvider, Provider<AppDatabase> databaseProvider,
      Provider<CoroutineScope> syncScopeProvider) {
    this.syncApiProvider = syncApiProvider;
    this.filmApiProvider = filmApiProvider;
    this.databaseProvider = databaseProvider;
    this.syncScopeProvider = syncScopeProvider;
  }

  @Override
  public SyncRepositoryImpl get() {
    // A new SyncRepositoryImpl is built on each call; whether the API, database or scope is shared
    // across instances depends only on how those providers are scoped.
    return newInstance(syncApiProvider.get(), filmApiProvider.get(), databaseProvider.get(), syncScopeProvider.get());
  }

  public static SyncRepositoryImpl_Factory create(Provider<SyncApi> syncApiProvider,
      Provider<FilmApi> filmApiProvider, Provider<AppDatabase> databaseProvider,
      Provider<CoroutineScope> syncScopeProvider) {
    return new SyncRepositoryImpl_Factory(syncApiProvider, filmApiProvider, databaseProvider, syncScopeProvider);
  }

  public static SyncRepositoryImpl newInstance(SyncApi syncApi, FilmApi filmApi,
      AppDatabase database, CoroutineScope syncScope) {
    return new SyncRepositoryImpl(syncApi, filmApi, database, syncScope);
  }
}
