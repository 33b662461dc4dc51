/*
 * Shows the episodes of one season. It collects the season view model's state and switches between
 * a full-screen loading view, an error view with retry and a short toast, and the season content.
 * The content keeps the focused episode in local state. Focus events from the catalogue column
 * write that state, and it drives both the backdrop image and the details panel. Clicking an item
 * passes the episode to the caller's callback.
 */
package com.telleto.sflixtv.screens.season

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telleto.sflixtv.model.film.Category
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.rememberChildPadding
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.CatalogueColumn
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.ImageWithGradients
import com.telleto.sflixtv.ui.MediaDetails
import com.telleto.sflixtv.utils.MediaItemDisplayType
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.network.NetworkErrorMapper

@Composable
fun SeasonScreen(
  seasonId: String,
  seasonTitle: String,
  onEpisodeClick: (Episode) -> Unit,
  viewModel: SeasonViewModel = hiltViewModel(),
) {
  // Collection runs only while the lifecycle is at least STARTED, so state changes are not
  // collected while the screen is stopped.
  val uiState by viewModel.state.collectAsStateWithLifecycle(
    LocalLifecycleOwner.current,
    Lifecycle.State.STARTED
  )

  val context = LocalContext.current
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
  ) {
    when (val screenState = uiState) {
      is SeasonViewModel.State.Loading -> FullScreenLoading()
      is SeasonViewModel.State.FailedLoading -> {
        // Retry asks the view model to fetch the episodes again, which is expected to move the
        // state back through loading.
        FullScreenError(screenState.error, { viewModel.getSeasonEpisodes() })
        val errorMessage = NetworkErrorMapper.getMessage(screenState.error)
        // Keying the effect on the failure state shows the toast once per new failure instead of
        // on every recomposition.
        LaunchedEffect(screenState) {
          Toast
            .makeText(context, errorMessage, Toast.LENGTH_SHORT)
            .show()
        }
      }

      is SeasonViewModel.State.SuccessLoading -> SeasonContent(
        seasonTitle = seasonTitle,
        episodes = screenState.episodes,
        onEpisodeClick = onEpisodeClick,
        seasonId = seasonId,
      )
    }
  }
}

@Composable
fun SeasonContent(
  seasonTitle: String,
  episodes: List<Episode>,
  onEpisodeClick: (Episode) -> Unit,
  seasonId: String,
) {
  // All episodes are wrapped in a single category named after the season, so the catalogue column
  // renders one row.
  val categories = listOf(Category(name = seasonTitle, list = episodes))
  val padding = rememberChildPadding()
  val context = LocalContext.current
  // The key is rebuilt only when the season id changes, so each season gets its own screen key in
  // the catalogue column.
  val key = remember(seasonId) { "season_$seasonId" }

  // Track the currently selected/focused episode, initialized to the first episode
  val selectedItem = remember { mutableStateOf<Show?>(episodes.firstOrNull()) }

  // Resolve the backdrop image from the focused episode
  val show = selectedItem.value
  // Fallback order for a focused episode: its show's banner, then its show's poster, then the
  // episode's own poster. With nothing focused, only the first episode's show images are tried,
  // and a null result becomes an empty image string.
  val backdrop = when (show) {
    is Episode -> show.tvShow?.banner ?: show.tvShow?.poster ?: show.poster
    else -> episodes.firstOrNull()?.tvShow?.banner
      ?: episodes.firstOrNull()?.tvShow?.poster
  }

  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
  ) {
    // --- Background image ---
    ImageWithGradients(
      image = backdrop ?: "",
      modifier = Modifier.fillMaxSize()
    )

    // --- Details panel ---
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          start = padding.start,
          top = padding.top + 100.dp,
          end = padding.end
        ),
      contentAlignment = Alignment.TopStart
    ) {
      // With an empty episode list nothing is ever focused, so the details panel stays empty.
      selectedItem.value?.let { show ->
        MediaDetails(
          item = show,
          modifier = Modifier.fillMaxSize(),
          maxOverviewLines = if (isTvDevice()) 3 else 2
        )
      }
    }

    // --- Catalogue strip below the details ---
    val tvDevice = isTvDevice()
    // On TV the strip is shifted down 330dp with start padding only; elsewhere it fills the width
    // and uses 340dp of top padding.
    Box(
      modifier = (if (tvDevice) Modifier.offset(
        y = 330.dp
      ).padding(
        start = padding.start,
      ) else Modifier
        .fillMaxWidth()
        .padding(
          start = padding.start,
          end = padding.end,
          top = 340.dp
        )),
      contentAlignment = Alignment.TopStart
    ) {
      // Focus writes the selected item, which recomposes the backdrop and details. Click casts the
      // item to Episode, which holds because the only category contains episodes.
      CatalogueColumn(
        categories = categories,
        context = context,
        mediaItemVariant = MediaItemDisplayType.DETAILS,
        screenKey = key,
        onItemFocus = { item -> selectedItem.value = item },
        onItemClick = { onEpisodeClick(it as Episode) }
      ) {}
    }
  }
}

/**
 * The five preview episodes have no show, so the backdrop resolves to each episode's own poster.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0A0A0F, widthDp = 960, heightDp = 540)
@Composable
fun SeasonContentPreview() {
  SflixTvTheme {
    SeasonContent(
      seasonTitle = "Season 1",
      episodes = List(5) { index ->
        Episode(
          id = "ep_$index",
          title = "Episode ${index + 1}: The Blood Truth",
          poster = "https://image.tmdb.org/t/p/w500/ea9oWdzEy6WzRvQ5W57DP5OChje.jpg",
          number = index + 1,
          tvShow = null,
        )
      },
      onEpisodeClick = {},
      seasonId = "s1"
    )
  }
}
