/*
 * Builds SharedAppViewModel instances from a FilmRepository and a Context. create() only wraps the
 * two providers. Each get() pulls a value from each provider and hands them to newInstance, which
 * calls the constructor directly. Nothing is cached here, so every get() returns a new view model.
 */
package com.telleto.sflixtv.app;

import android.content.Context;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedAppViewModel_Factory implements Factory<SharedAppViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  private final Provider<Context> contextProvider;

  public SharedAppViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider,
      Provider<Context> contextProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedAppViewModel get() {
    // Providers are read in constructor order, repository first and then context.
    return newInstance(filmRepositoryProvider.get(), contextProvider.get());
  }

  public static SharedAppViewModel_Factory create(
      Provider<FilmRepository> filmRepositoryProvider, Provider<Context> contextProvider) {
    return new SharedAppViewModel_Factory(filmRepositoryProvider, contextProvider);
  }

  public static SharedAppViewModel newInstance(FilmRepository filmRepository, Context context) {
    return new SharedAppViewModel(filmRepository, context);
  }
}
