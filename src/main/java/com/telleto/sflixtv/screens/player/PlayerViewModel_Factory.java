/*
 * Builds PlayerViewModel instances from two caller-supplied values, a video type and an id, plus a
 * FilmRepository, a SyncRepository and a SavedStateHandle drawn from providers. The providers are
 * stored at construction and queried on every get, so each new view model receives whatever they
 * return at that moment.
 */
package com.telleto.sflixtv.screens.player;

import androidx.lifecycle.SavedStateHandle;

import com.telleto.sflixtv.model.film.Video;
import com.telleto.sflixtv.repository.film.FilmRepository;
import com.telleto.sflixtv.repository.sync.SyncRepository;

import dagger.internal.Provider;

public final class PlayerViewModel_Factory {
  private final Provider<FilmRepository> filmRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PlayerViewModel_Factory(Provider<FilmRepository> filmRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.filmRepositoryProvider = filmRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Argument order matters here: videoType and id come first, then the three provider results, in
   * the order that newInstance and the PlayerViewModel constructor expect.
   */
  public PlayerViewModel get(Video.Type videoType, String id) {
    return newInstance(videoType, id, filmRepositoryProvider.get(), syncRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<FilmRepository> filmRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PlayerViewModel_Factory(filmRepositoryProvider, syncRepositoryProvider, savedStateHandleProvider);
  }

  public static PlayerViewModel newInstance(Video.Type videoType, String id,
      FilmRepository filmRepository, SyncRepository syncRepository,
      SavedStateHandle savedStateHandle) {
    return new PlayerViewModel(videoType, id, filmRepository, syncRepository, savedStateHandle);
  }
}
