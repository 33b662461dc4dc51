package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Genre
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.Trailer
import com.telleto.sflixtv.model.film.TvShow
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * A release at most this many days old (and not in the future) counts as new.
 */
internal const val NEW_RELEASE_DAYS = 30

private const val NEW_BADGE_TEXT = "NEW"

/**
 * The name a card shows for any Show: an episode without a title falls back to its show's title.
 */
val Show.title: String
    get() = when (this) {
        is Movie -> title
        is TvShow -> title
        is Episode -> title ?: tvShow?.title ?: ""
        is Season -> title ?: ""
        is People -> name
        is Trailer -> title
        is Genre -> name
        else -> ""
    }

/**
 * Only movies and TV shows carry a rating.
 */
val Show.rating: Double?
    get() = when (this) {
        is Movie -> rating
        is TvShow -> rating
        else -> null
    }

/**
 * The overview of a movie or TV show, or a person's biography; null for the rest.
 */
val Show.description: String?
    get() = when (this) {
        is Movie -> overview
        is TvShow -> overview
        is People -> biography
        else -> null
    }

/**
 * Only movies, TV shows and episodes have a date, so only they can be new or show a year.
 */
private val Show.releaseDate: Calendar?
    get() = when (this) {
        is Movie -> released
        is TvShow -> released
        is Episode -> released
        else -> null
    }

/**
 * The artwork for [type], falling back to the other kind when one is missing. Episodes and
 * seasons fall back to their show's artwork.
 */
fun Show.getImageUrl(type: ImageType): String? = when (this) {
    is Movie -> if (type == ImageType.POSTER) poster ?: banner else banner ?: poster
    is TvShow -> if (type == ImageType.POSTER) poster ?: banner else banner ?: poster
    is Episode -> if (type == ImageType.POSTER) {
        // For a poster, the show's own poster comes before the episode's image.
        tvShow?.poster ?: poster ?: tvShow?.banner
    } else {
        // For a banner, the episode's own image comes first, then the show's artwork.
        poster ?: tvShow?.banner ?: tvShow?.poster
    }
    is Season -> poster ?: tvShow?.poster
    is People -> image
    else -> null
}

/**
 * True for series content: a TV show or one of its seasons or episodes.
 */
fun Show.isTvShow(): Boolean = this is TvShow || this is Season || this is Episode

/**
 * True when the show was released within the last [NEW_RELEASE_DAYS] days; an unknown or future
 * release date is not new.
 */
fun Show.isNew(now: Long = System.currentTimeMillis()): Boolean {
    val released = releaseDate?.timeInMillis ?: return false
    // Inclusive at 30 days: a release exactly 30 days before now is new, one a millisecond older
    // is not. A date after now is never new.
    return released <= now && now - released <= TimeUnit.DAYS.toMillis(NEW_RELEASE_DAYS.toLong())
}

/**
 * The same text for every show, whatever its release date.
 */
fun Show.getNewBadgeText(): String = NEW_BADGE_TEXT

/**
 * The quality label of a movie or TV show in capitals (e.g. "hd" gives "HD"); blank when unknown,
 * so no badge is drawn.
 */
fun Show.getQualityBadgeText(): String = when (this) {
    is Movie -> quality
    is TvShow -> quality
    else -> null
}?.trim()?.uppercase().orEmpty()

/**
 * Calendar.YEAR of the release date, e.g. "2023"; null without a date.
 */
private fun Show.releaseYear(): String? = releaseDate?.get(Calendar.YEAR)?.toString()

private fun Episode.seasonEpisodeLabel(): String {
    // Season 0 (specials) and a missing season show the episode number alone.
    val seasonNumber = season?.number?.takeIf { it != 0 }
    // Season 2, episode 5 gives "S2 E5".
    return if (seasonNumber != null) "S$seasonNumber E$number" else "E$number"
}

/**
 * Short line under a poster: the release year of a movie or show, "S1 E2" for an episode, the
 * show's title for a season, what a person is known for.
 */
fun getSubtitleText(show: Show): String = when (show) {
    is Episode -> show.seasonEpisodeLabel()
    is Season -> show.tvShow?.title.orEmpty()
    is People -> show.knownFor.orEmpty()
    else -> show.releaseYear().orEmpty()
}

/**
 * Longer line for a details card: the year followed by up to two genres ("2023 • Action, Drama");
 * for an episode, its number and show title.
 */
fun getSubtitleTextDetailed(show: Show): String {
    // No genres, or only blank names, give null, so no empty part is joined.
    val genres = when (show) {
        is Movie -> show.genres
        is TvShow -> show.genres
        else -> emptyList()
    }.take(2).joinToString(", ") { it.name }.takeIf { it.isNotBlank() }
    val parts = when (show) {
        is Episode -> listOf(show.seasonEpisodeLabel(), show.tvShow?.title)
        else -> listOf(show.releaseYear(), genres)
    }
    // Null and blank parts are dropped along with their separator. A movie with no genres gives
    // just "2023", and one with no date gives just "Action, Drama".
    return parts.filterNot { it.isNullOrBlank() }.joinToString(" • ")
}
