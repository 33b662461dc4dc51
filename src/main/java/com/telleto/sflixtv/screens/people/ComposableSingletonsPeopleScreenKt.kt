/*
 * Holds two composable lambdas, both assigned once in init: a back arrow icon, and a sample
 * rendering of PeopleContent for one person whose credits combine the sample movies and the sample
 * TV shows. Each getter hands back its stored lambda unchanged, so every caller shares one
 * instance. Both fields have no initialiser, so init must assign them before any getter runs.
 */
package com.telleto.sflixtv.screens.people

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.tv.material3.Icon
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.utils.PreviewData

internal object ComposableSingletonsPeopleScreenKt {
  private var peopleContentPreview: @Composable () -> Unit
  /**
   * Has BoxScope as its receiver, so it can only be invoked inside a Box content slot.
   */
  private var backIcon: @Composable BoxScope.() -> Unit

  init {
    // Content of the back button
    backIcon =
          {
            // The default tint, with the "Back" content description for accessibility.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
          }
    // Preview of PeopleContent with a sample person and no-op callbacks
    peopleContentPreview =
          {
            val lazyGridState = rememberLazyGridState(0, 0)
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
              )
            PeopleContent(person, false, {}, null, false, lazyGridState, {})
          }
  }

  internal fun `getLambda$_1585254205`(): @Composable () -> Unit = peopleContentPreview

  internal fun `getLambda$1693315083`(): @Composable BoxScope.() -> Unit = backIcon
}
