/*
 * Renders the detail header for any Show: a title, optional subtitle or episode line, a row of
 * rating, date and runtime, a genre line and an overview, stacked in a Column. The composable
 * first resolves each field from the concrete subtype (Movie, TvShow, Episode or People) into
 * local values that are null or empty when a type lacks them. The layout then draws each piece
 * only when its value is present. An Episode borrows its parent show's title and overview, and
 * People use birthday, biography and place of birth in those slots.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.extensions.format
import com.telleto.sflixtv.utils.extensions.toSingleDecimalPlace
import java.util.Calendar

/**
 * Overview text is cut with an ellipsis after maxOverviewLines lines, which defaults to 10. All
 * other fields are laid out at their natural height.
 */
@Composable
fun MediaDetails(
    item: Show,
    modifier: Modifier = Modifier,
    maxOverviewLines: Int = 10
) {
    val isMovie = item is Movie
    // An Episode with no parent tvShow, or any other Show subtype, gets an empty title rather than
    // null, so the headline Text always renders.
    val title = when (item) {
        is Movie -> item.title
        is TvShow -> item.title
        is Episode -> item.tvShow?.title ?: ""
        is People -> item.name
        else -> ""
    }
    // The three Episode fields are null for every other type, which keeps the episode line below
    // from appearing.
    val season = ((item as? Episode)?.season)
    val episodeNumber = ((item as? Episode)?.number)
    val episodeTitle = ((item as? Episode)?.title)
    val rating = when (item) {
        is Movie -> item.rating
        is TvShow -> item.rating
        else -> null
    }
    // The value type differs by branch: the date row casts People values to String and Movie or
    // TvShow values to Calendar. A value that fails its cast shows nothing. Episodes get null, so
    // they show no date.
    val released = when {
        isMovie -> item.released
        item is TvShow -> item.released
        item is People -> item.birthday
        else -> null
    }
    // Runtime is split into hours and minutes by division by 60 further down, so it is treated as
    // a count of minutes.
    val runtime = when (item) {
        is Movie -> item.runtime
        is TvShow -> item.runtime
        else -> null
    }
    // Only Movie and TvShow carry genres; the list can still be null, which is why the check below
    // calls orEmpty().
    val genres = when (item) {
        is Movie -> item.genres
        is TvShow -> item.genres
        else -> emptyList()
    }
    // An Episode shows its parent show's overview, not its own text, and falls back to "" when
    // there is no parent.
    val overview = when {
        isMovie -> item.overview
        item is TvShow -> item.overview
        item is Episode -> item.tvShow?.overview ?: ""
        item is People -> item.biography ?: ""
        else -> ""
    }
    val isPeople = item is People
    // listOfNotNull drops a missing place of birth or known-for value before joining, so no stray
    // bullet appears. If both are null the result is "", which the check below hides.
    val subtitle = (item as? People)?.let { people ->
        listOfNotNull(people.placeOfBirth, people.knownFor).joinToString(" • ")
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineLarge
        )
        // Subtitle for people (place of birth, known for)
        subtitle?.let {
            if (it.isNotEmpty()) {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
        // The line shows if either part is present. For example, season number 2, episode number 5
        // and title "Pilot" give "S2 E5 - Pilot". With no season the text starts at "E5", and the
        // space is added only when both parts exist.
        if (season != null || episodeNumber != null) {
            Text(
                text = buildString {
                    season?.let { append("S${it.number}") }
                    if (season != null && episodeNumber != null) append(" ")
                    episodeNumber?.let { append("E${it.toInt()}") }
                    if (episodeTitle != null) append(" - $episodeTitle")
                },
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Rating, date and runtime sit in one row in that order, and each one is skipped when its
        // value is null.
        Row(
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            rating?.let { r ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Star,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    Text(
                        text = r.toSingleDecimalPlace(),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // People show their birthday as is; movies and shows show the release year
            released?.let { rel ->
                when {
                    // isPeople is tested first so a People birthday string is shown verbatim. The
                    // Movie and TvShow branches that follow do the same thing: they format the
                    // Calendar to its four-digit year.
                    isPeople -> {
                        (rel as? String)?.let { birthday ->
                            Text(
                                text = birthday,
                                color = MaterialTheme.colorScheme.secondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    isMovie -> {
                        val date = (rel as? Calendar)?.format("yyyy")
                        date?.let { dateString ->
                            Text(
                                text = dateString,
                                color = MaterialTheme.colorScheme.secondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    item is TvShow -> {
                        val date = (rel as? Calendar)?.format("yyyy")
                        date?.let { dateString ->
                            Text(
                                text = dateString,
                                color = MaterialTheme.colorScheme.secondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
            // For example, 135 gives 2 hours and 15 minutes and uses the hours-and-minutes string.
            // A value of 45 gives 0 hours and falls to the minutes-only string.
            runtime?.let { rt ->
                val hours = rt / 60
                val minutes = rt % 60
                val runtimeText = if (hours > 0) {
                    stringResource(R.string.movie_runtime_hours_minutes, hours, minutes)
                } else {
                    stringResource(R.string.movie_runtime_minutes, minutes)
                }
                Text(
                    text = runtimeText,
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // Genre names are joined with ", ". The line is omitted when the list is null or empty.
        if (genres.orEmpty().isNotEmpty()) {
            Text(
                text = genres.orEmpty().joinToString(", ") { it.name },
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Unlike the other sections, the overview Text is always emitted, even when the resolved
        // text is an empty string.
        overview.let {
            Text(
                text = it ?: "",
                color = MaterialTheme.colorScheme.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxOverviewLines,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
