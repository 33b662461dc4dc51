/*
 * Builds SeasonViewModel instances that need both arguments from the caller and an injected
 * dependency. get() takes the season id, show and season, and fetches a FilmRepository from the
 * stored provider on each call. This class does not implement Dagger's Factory.
 * SeasonViewModel_SeasonViewModelFactory_Impl wraps it and forwards its create calls here.
 */
package com.telleto.sflixtv.screens.season;

import com.telleto.sflixtv.model.film.Season;
import com.telleto.sflixtv.model.film.TvShow;
import com.telleto.sflixtv.repository.film.FilmRepository;

import dagger.internal.Provider;

public final class SeasonViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  public SeasonViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
  }

  /**
   * The caller's three arguments pass through unchanged, and the repository is appended last to
   * match the constructor.
   */
  public SeasonViewModel get(String seasonId, TvShow tvShow, Season season) {
    return newInstance(seasonId, tvShow, season, filmRepositoryProvider.get());
  }

  public static SeasonViewModel_Factory create(
      Provider<FilmRepository> filmRepositoryProvider) {
    return new SeasonViewModel_Factory(filmRepositoryProvider);
  }

  public static SeasonViewModel newInstance(String seasonId, TvShow tvShow, Season season,
      FilmRepository filmRepository) {
    return new SeasonViewModel(seasonId, tvShow, season, filmRepository);
  }
}
