/*
 * Implements SeasonViewModel.SeasonViewModelFactory by forwarding create(seasonId, tvShow, season)
 * to SeasonViewModel_Factory.get, which adds the FilmRepository. Each view model built this way is
 * new, while the factory object itself is shared.
 */
package com.telleto.sflixtv.screens.season;

import com.telleto.sflixtv.model.film.Season;
import com.telleto.sflixtv.model.film.TvShow;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SeasonViewModel_SeasonViewModelFactory_Impl implements SeasonViewModel.SeasonViewModelFactory {
  private final SeasonViewModel_Factory delegateFactory;

  SeasonViewModel_SeasonViewModelFactory_Impl(SeasonViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SeasonViewModel create(String seasonId, TvShow tvShow, Season season) {
    return delegateFactory.get(seasonId, tvShow, season);
  }

  /**
   * Both static creators wrap one new instance in an InstanceFactory, so that provider returns the
   * same object on every get. They differ only in returning the javax.inject Provider type or
   * Dagger's internal Provider type.
   */
  public static Provider<SeasonViewModel.SeasonViewModelFactory> create(
      SeasonViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SeasonViewModel_SeasonViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SeasonViewModel.SeasonViewModelFactory> createFactoryProvider(
      SeasonViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SeasonViewModel_SeasonViewModelFactory_Impl(delegateFactory));
  }
}
