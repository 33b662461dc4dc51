/*
 * Adapts PlayerViewModel_Factory to the PlayerViewModelFactory interface, so callers pass only a
 * video type and an id. Both static creators wrap a new adapter in an InstanceFactory and differ
 * only in the Provider type they return.
 */
package com.telleto.sflixtv.screens.player;

import com.telleto.sflixtv.model.film.Video;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PlayerViewModel_PlayerViewModelFactory_Impl implements PlayerViewModel.PlayerViewModelFactory {
  private final PlayerViewModel_Factory delegateFactory;

  PlayerViewModel_PlayerViewModelFactory_Impl(PlayerViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PlayerViewModel create(Video.Type videoType, String id) {
    // Each call builds a new view model through the delegate; nothing is cached, and both
    // arguments are forwarded in the same order.
    return delegateFactory.get(videoType, id);
  }

  public static Provider<PlayerViewModel.PlayerViewModelFactory> create(
      PlayerViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PlayerViewModel_PlayerViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PlayerViewModel.PlayerViewModelFactory> createFactoryProvider(
      PlayerViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PlayerViewModel_PlayerViewModelFactory_Impl(delegateFactory));
  }
}
