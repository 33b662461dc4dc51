/*
 * Keeps one composable lambda, assigned once when the object is first initialised, that lays out
 * MoviesContent against a fresh grid state scrolled to item 0 with offset 0, an empty collection
 * list and the popular sort.
 */
package com.telleto.sflixtv.screens.movies

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.utils.PreviewData

internal object ComposableSingletonsMoviesScreenKt {
  private var moviesContentPreview: @Composable () -> Unit

  init {
    // Preview of MoviesContent with sample movies and no-op callbacks
    moviesContentPreview =
          {
            val lazyGridState = rememberLazyGridState(0, 0)
            MoviesContent(
              PreviewData.sampleMovies,
              emptyList<MovieCollection>(),
              CatalogSort.POPULAR,
              null,
              false,
              false,
              {},
              {},
              {},
              {},
              null,
              false,
              lazyGridState,
              0,
              false,
              {},
            )
          }
  }

  /**
   * Returns the same stored lambda on every call instead of building a new one, so callers share
   * one instance.
   */
  internal fun `getLambda$_93543068`(): @Composable () -> Unit = moviesContentPreview
}
