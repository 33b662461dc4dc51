/*
 * Gets databases the way the app does, through AppModule.provideAppDatabase while a given user is
 * signed in. It checks per-user separation and instance reuse, and the order of rows from the
 * favourites, watch-progress and progress-reset queries.
 */
package com.telleto.sflixtv.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telleto.sflixtv.di.AppModule
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.model.user.User
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The per-user database (AppModule, DatabaseFactory) and the library's queries. */
// The app fetches its server list at start: from the stand-in, not from another host.
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest : StandinBackendTest() {
    /**
     * Folded into each user's email, so the users of one test instance share nothing with those of
     * another.
     */
    private val run = System.nanoTime()

    /** The database the app hands out while [name] is signed in. */
    private fun databaseOf(name: String): AppDatabase {
        UserPreferences.currentUser = User(name, "$name-$run@example.com")
        return AppModule.provideAppDatabase(ApplicationProvider.getApplicationContext<Context>())
    }

    @Test
    fun eachUserHasOwnFavouritesAndProgress() = runBlocking {
        val first = databaseOf("first")
        val second = databaseOf("second")
        // Different users get different databases, and asking again for the same user returns the
        // existing instance.
        assertNotSame(first, second)
        assertSame(second, databaseOf("second"))

        // Movies 2 and 3 have watch history, 1 is only a favourite, and 4 has neither.
        first.movieDao().insertAll(listOf(
            Movie("1", "Favourite", isFavorite = true),
            Movie("2", "Earlier", watchHistory = WatchHistory(1_000, 5, 10)),
            Movie("3", "Later", watchHistory = WatchHistory(3_000, 5, 10)),
            Movie("4", "Untouched"),
        ))
        second.tvShowDao().insert(TvShow("9", "Show", isFavorite = true))
        assertEquals(listOf("1"), first.movieDao().getFavorites().first().map { it.id })
        // Watching movies are ordered by the first WatchHistory value, largest first, so 3,000
        // comes before 1,000. Movies without history are left out.
        assertEquals(listOf("3", "2"), first.movieDao().getWatchingMovies().first().map { it.id })
        // The second user sees none of the first user's movies, and the first user sees none of
        // the second user's shows.
        assertEquals(0, second.movieDao().getFavoritesSync().size + first.tvShowDao().getFavoritesSync().size)
        assertEquals(listOf("9"), second.tvShowDao().getFavorites().first().map { it.id })

        // Saving a copy with isFavorite false removes that movie from favourites.
        first.movieDao().save(first.movieDao().getById("1")!!.copy(isFavorite = false))
        assertEquals(0, first.movieDao().getFavoritesSync().size)
    }

    @Test
    fun resetFromAnEpisodeUnwatchesTheLaterOnesOfItsShow() = runBlocking {
        val db = databaseOf("progress")
        val (a, b) = TvShow("A") to TvShow("B")
        val seasons = listOf(Season("A1", 1, tvShow = a), Season("A2", 2, tvShow = a), Season("B1", 1, tvShow = b))
        db.seasonDao().insertAll(seasons)
        // Episode ids join the season id and number, e.g. A1e2, and the engaged value rises in
        // list order from 1 to 6.
        fun episode(season: Season, number: Int, engaged: Long) = Episode(
            "${season.id}e$number", number, tvShow = season.tvShow, season = season,
            isWatched = true, watchHistory = WatchHistory(engaged, 1, 2),
        )
        db.episodeDao().insertAll(listOf(
            episode(seasons[0], 1, 1), episode(seasons[0], 2, 2), episode(seasons[0], 3, 3),
            episode(seasons[1], 1, 4), episode(seasons[2], 1, 5), episode(seasons[2], 2, 6),
        ))
        // Ordered by engaged value, highest first, across both shows.
        assertEquals(listOf("B1e2", "B1e1", "A2e1", "A1e3", "A1e2", "A1e1"), db.episodeDao().getWatchingEpisodes().first().map { it.id })

        withContext(Dispatchers.IO) { db.episodeDao().resetProgressionFromEpisode("A1e2") }
        val watched = db.episodeDao().getWatchingEpisodesSync().filter { it.isWatched }.map { it.id }
        // Resetting from A1e2 unwatches the later episodes of show A, A1e3 and A2e1 from the next
        // season. A1e2, A1e1 and all of show B stay watched.
        assertEquals(listOf("B1e2", "B1e1", "A1e2", "A1e1"), watched)
    }
}
