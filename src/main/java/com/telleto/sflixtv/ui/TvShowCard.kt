package com.telleto.sflixtv.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.utils.MediaItemDisplayType

/**
 * TV-show card, drawn like MovieCard; the progress bar follows the show's latest episode when the
 * show carries one.
 */
@Composable
fun TvShowCard(
    modifier: Modifier = Modifier,
    tvShow: TvShow,
    mediaItemVariant: MediaItemDisplayType = MediaItemDisplayType.DETAILS,
    onFocus: (TvShow) -> Unit = {},
    onClick: (TvShow) -> Unit = {},
    onLongClick: (TvShow) -> Unit = {},
) {
    // The poster is used first and the banner only when there is no poster. The callbacks are
    // wrapped so callers get the TvShow type back.
    MediaShowCard(
        modifier = modifier,
        show = tvShow,
        imageUrl = tvShow.poster ?: tvShow.banner,
        watchHistory = tvShow.watchHistory,
        variant = mediaItemVariant,
        onFocus = { onFocus(tvShow) },
        onClick = { onClick(tvShow) },
        onLongClick = { onLongClick(tvShow) },
    )
}
