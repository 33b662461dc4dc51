/*
 * Builds EngagePublishWorker from the Context and WorkerParameters passed in at creation time,
 * plus an AppDatabase and a FilmRepository taken from providers. The assisted factory calls get(),
 * while newInstance takes all four values directly.
 */
package com.telleto.sflixtv.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.telleto.sflixtv.database.AppDatabase;
import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class EngagePublishWorker_Factory {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<FilmRepository> filmRepositoryProvider;

  public EngagePublishWorker_Factory(Provider<AppDatabase> databaseProvider,
      Provider<FilmRepository> filmRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  public EngagePublishWorker get(Context context, WorkerParameters workerParams) {
    // Both providers are read on every call, so each worker gets whatever instances their bindings
    // supply at that moment; the argument order follows the worker constructor.
    return newInstance(context, workerParams, databaseProvider.get(), filmRepositoryProvider.get());
  }

  public static EngagePublishWorker_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<FilmRepository> filmRepositoryProvider) {
    return new EngagePublishWorker_Factory(databaseProvider, filmRepositoryProvider);
  }

  public static EngagePublishWorker newInstance(Context context, WorkerParameters workerParams,
      AppDatabase database, FilmRepository filmRepository) {
    return new EngagePublishWorker(context, workerParams, database, filmRepository);
  }
}
