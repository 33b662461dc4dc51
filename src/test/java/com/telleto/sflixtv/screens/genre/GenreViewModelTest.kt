/*
 * Exercises GenreViewModel directly, with the app's repository talking to the test backend,
 * through a failed first load, a retry, a failed next page, a successful one and two overlapping
 * page requests. The provider is switched by setting UserPreferences.currentProvider:
 * breakProvider swaps in a provider whose requests go under /gone and returns the one that was in
 * use, which the test puts back to recover.
 */
package com.telleto.sflixtv.screens.genre

import androidx.lifecycle.viewModelScope
import com.telleto.sflixtv.screens.genre.GenreViewModel.State
import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.breakProvider
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.waitFor
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** GenreViewModel with the app's repository against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class GenreViewModelTest : StandinBackendTest() {

    /**
     * Reads the current value without collecting, so waitFor can poll it; the unchecked cast
     * assumes state is a StateFlow of State at run time.
     */
    @Suppress("UNCHECKED_CAST")
    private val GenreViewModel.now get() = (state as StateFlow<State>).value

    @Test
    fun aFailedFirstLoadIsRetriedAndAFailedPageKeepsTheList() {
        signedIn(backend)
        val tmdb = breakProvider(backend)
        val viewModel = GenreViewModel("18", DataLayer().film)
        // The screen's collection of the state.
        viewModel.viewModelScope.launch { viewModel.state.collect {} }
        // With the broken provider the first page fails, and the view model reports FailedLoading
        // instead of throwing.
        waitFor { viewModel.now is State.FailedLoading }

        UserPreferences.currentProvider = tmdb
        // getGenre retries the first page by hand; 10 shows is one full page of the 17 dramas.
        viewModel.getGenre()
        waitFor { viewModel.now is State.SuccessLoading }
        assertEquals(10, (viewModel.now as State.SuccessLoading).genre.shows.size)

        // The page-2 request fails, yet loadingMore must return to false with the first 10 shows
        // kept and hasMore still true, so a later scroll can ask again.
        breakProvider(backend)
        viewModel.loadMoreGenreShows()
        waitFor { "GET /gone/genres/18?page=2" in backend.requests && !(viewModel.now as State.SuccessLoading).loadingMore }
        val kept = viewModel.now as State.SuccessLoading
        assertEquals(10 to true, kept.genre.shows.size to kept.hasMore)

        UserPreferences.currentProvider = tmdb
        viewModel.loadMoreGenreShows()
        // The retried page 2 brings the remaining 7 shows, 17 in all.
        waitFor { (viewModel.now as State.SuccessLoading).genre.shows.size == 17 }

        // A second scroll to the end while a page loads asks for no page of its own.
        runBlocking { listOf(viewModel.loadMoreGenreShows(), viewModel.loadMoreGenreShows()).joinAll() }
        // Both calls return jobs that are joined before counting, so the check cannot pass merely
        // because the second request has not gone out yet.
        assertEquals(1, backend.requests.count { it == "GET /tmdb/genres/18?page=3" })
    }
}
