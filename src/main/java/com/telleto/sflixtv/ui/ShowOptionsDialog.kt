package com.telleto.sflixtv.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem
import com.telleto.sflixtv.theme.spacing
import java.util.Calendar

/**
 * One entry of the long-press menu: its label and what picking it does.
 */
private data class ShowOption(
    @StringRes val label: Int,
    val onPick: () -> Unit,
)

/**
 * Long-press menu for a card. Movies and TV shows can be added to or removed from the favourites;
 * movies and episodes can be marked watched or unwatched and, while they have progress, have it
 * cleared; an episode can open its TV show when [onOpenTvShow] is given. Every change is made on a
 * copy of [item] that goes to [onSaveShow]; cancel and back call [onDismiss].
 */
@Composable
fun ShowOptionsDialog(
    item: Show,
    onDismiss: () -> Unit,
    onSaveShow: (Show) -> Unit,
    onOpenTvShow: ((TvShow) -> Unit)? = null,
) {
    /**
     * Built on every recomposition from the current item, so the labels follow its latest
     * favourite and watched flags.
     */
    val options = showOptions(item, onSaveShow, onOpenTvShow, onDismiss)
    val firstOptionFocusRequester = remember { FocusRequester() }

    Dialog(onDismissRequest = onDismiss) {
        // Inside the Dialog so it runs once the dialog content is composed. runCatching absorbs
        // the exception requestFocus throws if the requester is not attached.
        LaunchedEffect(Unit) {
            runCatching { firstOptionFocusRequester.requestFocus() }
        }
        Column(
            modifier = Modifier
                .width(360.dp)
                .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.large)
                .padding(MaterialTheme.spacing.large),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        ) {
            Text(
                text = item.title,
                modifier = Modifier.padding(bottom = MaterialTheme.spacing.small),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The list always ends with cancel, so index 0 exists and the first entry always takes
            // the initial focus.
            options.forEachIndexed { index, option ->
                Button(
                    onClick = option.onPick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (index == 0) Modifier.focusRequester(firstOptionFocusRequester) else Modifier),
                    scale = ButtonDefaults.scale(focusedScale = 1f),
                    shape = ButtonDefaults.shape(MaterialTheme.shapes.small),
                ) {
                    Text(
                        text = stringResource(option.label),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * The entries offered for [item], cancel always last.
 */
private fun showOptions(
    item: Show,
    onSaveShow: (Show) -> Unit,
    onOpenTvShow: ((TvShow) -> Unit)?,
    onDismiss: () -> Unit,
): List<ShowOption> = buildList {
    when (item) {
        is Movie -> {
            // Picking a change does not call onDismiss; the dialog closes only if the caller
            // closes it.
            add(favoriteOption(item.isFavorite) { onSaveShow(item.copy().apply { toggleFavorite() }) })
            add(watchedOption(item.isWatched) { onSaveShow(item.copy().apply { toggleWatched() }) })
            // Clear progress is offered only while a resume point exists.
            if (item.watchHistory != null) {
                add(ShowOption(R.string.option_clear_program) { onSaveShow(item.copy().apply { clearProgress() }) })
            }
        }
        is TvShow -> {
            add(favoriteOption(item.isFavorite) { onSaveShow(item.copy().apply { toggleFavorite() }) })
        }
        is Episode -> {
            add(watchedOption(item.isWatched) { onSaveShow(item.copy().apply { toggleWatched() }) })
            if (item.watchHistory != null) {
                add(ShowOption(R.string.option_clear_program) { onSaveShow(item.copy().apply { clearProgress() }) })
            }
            val tvShow = item.tvShow
            if (tvShow != null && onOpenTvShow != null) {
                // Dismisses first, so the dialog is closed before onOpenTvShow runs.
                add(ShowOption(R.string.option_episode_open_tv_show) {
                    onDismiss()
                    onOpenTvShow(tvShow)
                })
            }
        }
        else -> Unit
    }
    // Added for every kind of Show; kinds without entries of their own get cancel alone.
    add(ShowOption(R.string.option_cancel, onDismiss))
}

private fun favoriteOption(isFavorite: Boolean, onPick: () -> Unit) = ShowOption(
    if (isFavorite) R.string.option_show_unfavorite else R.string.option_show_favorite,
    onPick,
)

private fun watchedOption(isWatched: Boolean, onPick: () -> Unit) = ShowOption(
    if (isWatched) R.string.option_show_unwatched else R.string.option_show_watched,
    onPick,
)

private fun Movie.toggleFavorite() {
    isFavorite = !isFavorite
    // favoriteDate becomes now when favoured and is cleared when unfavoured.
    favoriteDate = if (isFavorite) System.currentTimeMillis() else null
}

private fun TvShow.toggleFavorite() {
    isFavorite = !isFavorite
    favoriteDate = if (isFavorite) System.currentTimeMillis() else null
}

/**
 * Marking watched drops the resume point, as the player does at the end of a title.
 */
private fun WatchItem.toggleWatched() {
    watched = !watched
    // watchedDate follows the flag: now when marked watched, null when unmarked.
    watchedDate = if (watched) Calendar.getInstance() else null
    // Unmarking does not bring back the dropped progress.
    if (watched) watchHistory = null
}

/**
 * Clearing the progress takes the item out of continue watching, as the library does.
 */
private fun WatchItem.clearProgress() {
    watchHistory = null
    // Also resets watched, so a watched item comes back unwatched and with no progress.
    watched = false
}
