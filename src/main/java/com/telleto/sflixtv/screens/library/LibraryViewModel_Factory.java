/*
 * Builds LibraryViewModel instances for Dagger. Each get call takes a FilmRepository and a Context
 * from the two providers stored at construction and hands them to newInstance, which calls the
 * constructor. The static create gives another way to build the factory from the same providers.
 */
package com.telleto.sflixtv.screens.library;

import android.content.Context;

import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  private final Provider<FilmRepository> filmRepositoryProvider;

  private final Provider<Context> contextProvider;

  public LibraryViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider,
      Provider<Context> contextProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LibraryViewModel get() {
    // Both values are fetched again on every call, repository first, matching the constructor's
    // parameter order.
    return newInstance(filmRepositoryProvider.get(), contextProvider.get());
  }

  public static LibraryViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider,
      Provider<Context> contextProvider) {
    return new LibraryViewModel_Factory(filmRepositoryProvider, contextProvider);
  }

  public static LibraryViewModel newInstance(FilmRepository filmRepository, Context context) {
    return new LibraryViewModel(filmRepository, context);
  }
}
