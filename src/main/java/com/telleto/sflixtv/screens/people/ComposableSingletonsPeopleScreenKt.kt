package com.telleto.sflixtv.screens.people

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Icon
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.utils.PreviewData

/**
 * Holds the cached composable lambdas for the people screen's back button and preview, built once
 * in init.
 */
internal object ComposableSingletonsPeopleScreenKt {
  private var peopleContentPreview: Function2<Composer, Int, Unit>
  private var backIcon: Function3<BoxScope, Composer, Int, Unit>

  /**
   * The back icon is assigned first; the preview lambda follows.
   */
  init {
    // Content of the back button
    backIcon =
      composableLambdaInstance(
        1693315083,
        false,
        { _: BoxScope, composer: Composer, changed: Int ->
          if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Color(0UL) is passed as the tint with the "Back" content description for
            // accessibility.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", null, Color(0UL), composer, 48, 12)
          } else {
            composer.skipToGroupEnd()
          }
        },
      ) as Function3<BoxScope, Composer, Int, Unit>
    // Preview of PeopleContent with a sample person and no-op callbacks
    peopleContentPreview =
      composableLambdaInstance(
        -1585254205,
        false,
        { composer: Composer, changed: Int ->
          if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val lazyGridState = rememberLazyGridState(0, 0, composer, 0, 3)
            // The sample person's credits combine movies and TV shows so both kinds show in the
            // grid.
            val person =
              People(
                "person-1",
                "John Doe",
                "https://image.tmdb.org/t/p/w500/pp1.jpg",
                null,
                null,
                null,
                null,
                PreviewData.sampleMovies + PreviewData.sampleTvShows,
                120,
                null,
              )
            // Renders the sample person with a fresh grid state and no-op callbacks.
            PeopleContent(person, false, {}, null, false, lazyGridState, {}, composer, 1600944)
          } else {
            composer.skipToGroupEnd()
          }
        },
      ) as Function2<Composer, Int, Unit>
  }

  internal fun `getLambda$_1585254205`(): Function2<Composer, Int, Unit> = peopleContentPreview

  /**
   * Returns the cached back icon lambda, the same instance on every call.
   */
  internal fun `getLambda$1693315083`(): Function3<BoxScope, Composer, Int, Unit> = backIcon
}
