package com.telleto.sflixtv.screens.movies

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.telleto.sflixtv.model.film.CatalogSort
import com.telleto.sflixtv.model.film.MovieCollection
import com.telleto.sflixtv.utils.PreviewData

/**
 * Holds one composable lambda instance for the MoviesContent preview, created once in init so
 * recompositions reuse the same instance.
 */
internal object ComposableSingletonsMoviesScreenKt {
  private var moviesContentPreview: Function2<Composer, Int, Unit>

  init {
    // Preview of MoviesContent with sample movies and no-op callbacks
    moviesContentPreview =
      composableLambdaInstance(
        -93543068,
        false,
        { composer: Composer, changed: Int ->
          if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Starts the preview grid scrolled to the first item with zero offset.
            val lazyGridState = rememberLazyGridState(0, 0, composer, 0, 3)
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
              null,
              null,
              composer,
              920350128,
              199734,
              212992,
            )
          } else {
            // Reached when no inputs changed and skipping is allowed, so the previous output is
            // kept.
            composer.skipToGroupEnd()
          }
        },
      ) as Function2<Composer, Int, Unit>
  }

  /**
   * Returns the cached preview lambda; every call yields the same instance.
   */
  internal fun `getLambda$_93543068`(): Function2<Composer, Int, Unit> = moviesContentPreview
}
