package com.telleto.sflix.core.presentation;

import unnamed.ArtworkRepository;
import unnamed.BaseViewModel;

/**
 * Thin {@link BaseViewModel} wrapper that exposes {@link ArtworkRepository} to the UI.
 */
public final class TitleArtworkViewModel extends BaseViewModel {

  /**
   * Held as given; callers reach the repository through this field directly.
   */
  public final ArtworkRepository artworkRepository;

  public TitleArtworkViewModel(ArtworkRepository artworkRepository) {
    super();
    this.artworkRepository = artworkRepository;
  }
}
