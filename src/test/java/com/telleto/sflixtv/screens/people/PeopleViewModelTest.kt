/*
 * Checks PeopleViewModel's error handling through the app's repository. A first load that fails
 * gives the failed state. A later page that fails keeps the list loaded so far, still says there
 * is more, and can be asked for again once the provider works. The now extension reads the current
 * state straight from the view model's flow.
 */
package com.telleto.sflixtv.screens.people

import com.telleto.sflixtv.screens.people.PeopleViewModel.State
import com.telleto.sflixtv.testing.DataLayer
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.breakProvider
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.waitFor
import com.telleto.sflixtv.utils.UserPreferences
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** PeopleViewModel with the app's repository against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class PeopleViewModelTest : StandinBackendTest() {

    /**
     * state is cast to StateFlow so that its current value can be read without collecting the
     * flow.
     */
    @Suppress("UNCHECKED_CAST")
    private val PeopleViewModel.now get() = (state as StateFlow<State>).value

    @Test
    fun aFailedFirstLoadFailsButAFailedPageKeepsTheListAndIsAskedForAgain() {
        signedIn(backend)
        val film = DataLayer().film
        // Person 999 is unknown, so the first load fails.
        val unknown = PeopleViewModel("999", film)
        waitFor { unknown.now is State.FailedLoading }

        val viewModel = PeopleViewModel("301", film)
        waitFor { viewModel.now is State.SuccessLoading }
        // The provider breaks only after the first page has loaded, so just the next page fails.
        val tmdb = breakProvider(backend)
        viewModel.loadMorePeopleFilmography()
        // The wait needs both the failed page 2 request and loadingMore back to false; the cast
        // also fails the wait if the state is no longer a success.
        waitFor { (viewModel.now as State.SuccessLoading).let { !it.loadingMore && "GET /gone/people/301?page=2" in backend.requests } }
        val kept = viewModel.now as State.SuccessLoading
        // Page 1 alone gives 8 credits, and hasMore stays true so a retry is allowed.
        assertEquals(8 to true, kept.people.filmography.size to kept.hasMore)

        UserPreferences.currentProvider = tmdb
        viewModel.loadMorePeopleFilmography()
        waitFor { (viewModel.now as State.SuccessLoading).people.filmography.size == 9 }
        // Page 2 goes to the working provider only once, with this second call.
        assertEquals(1, backend.requests.count { it == "GET /tmdb/people/301?page=2" })
    }
}
