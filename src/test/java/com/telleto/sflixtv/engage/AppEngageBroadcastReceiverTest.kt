package com.telleto.sflixtv.engage

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import com.google.android.engage.service.EngageServiceStandIn
import com.telleto.sflixtv.HiltApplication
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.runWorker
import com.telleto.sflixtv.testing.signedIn
import com.telleto.sflixtv.testing.testWorkManager
import com.telleto.sflixtv.testing.userDatabase
import com.telleto.sflixtv.testing.waitFor
import com.telleto.sflixtv.worker.EngagePublishWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Engage's publish request runs EngagePublishWorker, which publishes the three clusters. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class AppEngageBroadcastReceiverTest : StandinBackendTest() {
    /**
     * The Hilt application; it sends the broadcast and receives the granted permission.
     */
    private val app = ApplicationProvider.getApplicationContext<HiltApplication>()

    @Before
    fun resetEngage() = EngageServiceStandIn.reset()

    @Test
    fun publishRequestPublishesContinuationRecommendationsAndFeatured() {
        // Sets up WorkManager for tests, so the work that the receiver starts can run inside
        // Robolectric.
        testWorkManager()
        // The clusters are checked against this user's email and database.
        val user = signedIn(backend)
        val now = System.currentTimeMillis()
        runBlocking {
            // A partly watched movie with a nonzero length, stamped with the current time, so it
            // qualifies for continuation.
            userDatabase(user).movieDao().insert(Movie("104", "Silent Harbor", watchHistory = WatchHistory(now, 600_000, 5_400_000)))
            // Started but with no known duration: not offered to continue.
            userDatabase(user).movieDao().insert(Movie("105", "Kite Runners of Mars", watchHistory = WatchHistory(now, 0, 0)))
            // A movie and a TV show marked as favourites; both must show up in the first
            // recommendation cluster.
            userDatabase(user).movieDao().insert(Movie("106", "Iron Lotus", isFavorite = true, favoriteDate = now))
            userDatabase(user).tvShowDao().insert(TvShow("202", "Outpost Nine", isFavorite = true, favoriteDate = now))
        }

        // Engage's service, which holds the permission the receiver asks of senders, asks for data.
        shadowOf(app).grantPermissions("com.google.android.engage.REQUEST_ENGAGE_DATA")
        // setPackage aims the broadcast at this app's own receiver only.
        app.sendBroadcast(Intent("com.google.android.engage.action.PUBLISH_CONTINUATION").setPackage(app.packageName))
        // The broadcast returns before the worker has run, so the test polls until the featured
        // cluster exists and only then reads the other clusters.
        waitFor { EngageServiceStandIn.getFeaturedCluster() != null }

        val continuation = EngageServiceStandIn.getContinuationCluster()
        // The continuation cluster is tied to the signed-in user's email as its account id.
        assertEquals(user.email, continuation.accountProfile.accountId)
        val continuing = continuation.entities.map { it.name }
        assertTrue("Silent Harbor" in continuing && "Kite Runners of Mars" !in continuing)
        val recommendations = EngageServiceStandIn.getRecommendationClusters()
        // "Your Favorites" comes first here because this user has favourites; the other three
        // follow the home screen's rows.
        assertEquals(listOf("Your Favorites", "Featured", "Trending Movies", "Popular TV Shows"), recommendations.map { it.title })
        assertTrue(recommendations[0].entities.map { it.name }.containsAll(listOf("Iron Lotus", "Outpost Nine")))
        val featured = EngageServiceStandIn.getFeaturedCluster().entities.map { it.name }
        // The featured cluster is the first ten entities of the "Featured" recommendation cluster,
        // in the same order.
        assertEquals(recommendations[1].entities.map { it.name }.take(10), featured)
    }

    @Test
    fun nothingToContinueDeletesTheClusterAndNoServicePublishesNothing() {
        // A fresh user with no local history, so there is nothing to continue.
        signedIn(backend, email = "bob@example.com")
        // Runs the worker directly rather than through the broadcast.
        assertEquals(ListenableWorker.Result.success(), runWorker<EngagePublishWorker>())
        // With nothing to continue, the worker asks the service to delete the cluster rather than
        // publish an empty one.
        assertTrue("deleteContinuationCluster" in EngageServiceStandIn.getCalls())
        assertNull(EngageServiceStandIn.getContinuationCluster())
        val titles = EngageServiceStandIn.getRecommendationClusters().map { it.title }
        // Only the last three titles are compared, so the check holds whether or not a favourites
        // cluster comes before them.
        assertEquals(listOf("Featured", "Trending Movies", "Popular TV Shows"), titles.takeLast(3))

        EngageServiceStandIn.reset()
        // When the service reports it is unavailable, the worker still returns success and makes
        // no call at all.
        EngageServiceStandIn.setAvailable(false)
        assertEquals(ListenableWorker.Result.success(), runWorker<EngagePublishWorker>())
        assertEquals(emptyList<String>(), EngageServiceStandIn.getCalls())
    }
}
