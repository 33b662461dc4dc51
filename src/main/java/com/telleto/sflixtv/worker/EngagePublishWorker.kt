/*
 * Publishes the user's in-progress movies and episodes, favourites and home categories to the
 * Engage service as continuation, recommendation and featured clusters, run as a background
 * coroutine worker. doWork checks that the service is available, builds an account profile from
 * the current user, sends a status update, then calls the three publish helpers in that order.
 * Each helper reads items from the app database or FilmRepository and converts them with the
 * shared entity, image and playback-URI builders. It then either publishes a cluster or deletes it
 * when there is nothing to show.
 */
package com.telleto.sflixtv.worker

import android.content.Context
import android.net.Uri

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.android.engage.common.datamodel.AccountProfile
import com.google.android.engage.common.datamodel.ContinuationCluster
import com.google.android.engage.common.datamodel.Entity
import com.google.android.engage.common.datamodel.FeaturedCluster
import com.google.android.engage.common.datamodel.Image
import com.google.android.engage.common.datamodel.PlatformSpecificUri
import com.google.android.engage.common.datamodel.RecommendationCluster
import com.google.android.engage.service.AppEngagePublishClient
import com.google.android.engage.service.PublishContinuationClusterRequest
import com.google.android.engage.service.PublishFeaturedClusterRequest
import com.google.android.engage.service.PublishRecommendationClustersRequest
import com.google.android.engage.service.PublishStatusRequest
import com.google.android.engage.video.datamodel.MovieEntity
import com.google.android.engage.video.datamodel.TvEpisodeEntity
import com.google.android.engage.video.datamodel.TvShowEntity
import com.telleto.sflixtv.database.AppDatabase
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.repository.film.FilmRepository
import com.telleto.sflixtv.utils.UserPreferences

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.tasks.await

import timber.log.Timber

/**
 * Context and WorkerParameters are supplied per run through assisted injection, while the database
 * and repository come from the Hilt graph.
 */
@HiltWorker
class EngagePublishWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val database: AppDatabase,
    private val filmRepository: FilmRepository
) : CoroutineWorker(context, params) {

    /**
     * Runs on the IO dispatcher because the helpers await database flows, network calls and Engage
     * tasks. Publish errors caught inside a helper do not stop the helpers after it. Anything that
     * escapes a helper, such as a failed delete or a failed database read, reaches the outer catch
     * and makes the run a retry.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val apiClient = AppEngagePublishClient(context)
            
            // Check if service is available
            val isAvailable = try {
                // await() turns the Engage Task into a suspending call. A thrown exception is
                // treated the same as the service reporting false.
                apiClient.isServiceAvailable().await()
            } catch (e: Exception) {
                Timber.e(e, "Failed to check Engage service availability")
                false
            }

            if (!isAvailable) {
                Timber.w("Engage service is not available on this device.")
                // Returns success rather than retry, so a device without the service does not keep
                // rescheduling the work.
                return@withContext Result.success()
            }

            val currentUser = UserPreferences.currentUser
            // With no logged-in user, or a user with no email, every device publishes under the
            // same "anonymous" account id.
            val accountId = currentUser?.email ?: "anonymous"
            val accountProfile = AccountProfile.Builder()
                .setAccountId(accountId)
                .build()

            // Update publish status
            try {
                // A failure here is only logged; the cluster publishing below still runs.
                val statusRequest = PublishStatusRequest.Builder()
                    .setStatusCode(0)
                    .build()
                apiClient.updatePublishStatus(statusRequest).await()
            } catch (e: Exception) {
                Timber.e(e, "Failed to update publish status")
            }

            // 1. Continuation Cluster
            publishContinuationCluster(apiClient, accountProfile)
            
            // 2. Recommendation Clusters
            publishRecommendationClusters(apiClient, accountProfile)
            
            // 3. Featured Cluster
            publishFeaturedCluster(apiClient)

            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Error during Engage publish work")
            // Reached only for exceptions not already caught in the helpers or in the two guarded
            // calls above.
            Result.retry()
        }
    }

    /**
     * Merges watching movies and episodes into one continuation cluster, movies first in DAO order
     * and then episodes.
     */
    private suspend fun publishContinuationCluster(apiClient: AppEngagePublishClient, accountProfile: AccountProfile) {
        // firstOrNull takes only the first emission of the flow, so this is a one-time snapshot. A
        // flow that completes without emitting gives an empty list.
        val watchingMovies = database.movieDao().getWatchingMovies().firstOrNull() ?: emptyList()
        val watchingEpisodes = database.episodeDao().getWatchingEpisodes().firstOrNull() ?: emptyList()
        
        val entities = mutableListOf<Entity>()
        
        // Add watching movies
        watchingMovies.forEach { movie ->
            val wh = movie.watchHistory
            // Only include items with a watch history and a known duration
            if (wh != null && wh.durationMillis > 0) {
                // Entries whose duration is zero or below, or that have no watch history, were
                // skipped above. Because of that check, a negative playback position is the only
                // value the coerceAtLeast calls can change; it becomes 0.
                val movieBuilder = MovieEntity.Builder()
                    .setEntityId(movie.id)
                    .setName(movie.title.ifEmpty { "Movie" })
                    .setDescription(movie.overview ?: "")
                    .addPosterImages(createImagesWithRatio(movie.banner, movie.poster))
                    .setLastEngagementTimeMillis(wh.lastEngagementTimeUtcMillis)
                    .setDurationMillis(wh.durationMillis.coerceAtLeast(0L))
                    .setWatchNextType(1)
                    .setLastPlayBackPositionTimeMillis(wh.lastPlaybackPositionMillis.coerceAtLeast(0L))
                    .setAvailability(1)
                    .addPlatformSpecificPlaybackUris(createPlaybackUris(Uri.parse("sflixtv://movie/${movie.id}")))
                
                // Order of entities here sets their order in the cluster.
                entities.add(movieBuilder.build())
            }
        }
        
        // Add watching episodes
        watchingEpisodes.forEach { episode ->
            val wh = episode.watchHistory
            // Only include items with a watch history and a known duration
            if (wh != null && wh.durationMillis > 0) {
                val tvShow = episode.tvShow
                // An episode without a season is labelled and published as season 1. For example,
                // show "Foo", episode 5 titled "Bar" with no season gives the name "Foo - S1 E5 -
                // Bar".
                val seasonNum = episode.season?.number ?: 1
                val episodeNum = episode.number
                val episodeTitle = episode.title ?: "Episode $episodeNum"
                val showTitle = tvShow?.title ?: "TV Show"
                 
                // Images are passed as show banner, episode poster, show poster. When the banner
                // is null, the episode poster moves into the first slot and gets the 1280x720
                // size.
                val episodeBuilder = TvEpisodeEntity.Builder()
                    .setEntityId(episode.id)
                    .setName("$showTitle - S$seasonNum E$episodeNum - $episodeTitle")
                    .addPosterImages(createImagesWithRatio(tvShow?.banner, episode.poster, tvShow?.poster))
                    .setEpisodeNumber(episode.number)
                    .setSeasonNumber(seasonNum.toString())
                    .setShowTitle(showTitle)
                    .setLastEngagementTimeMillis(wh.lastEngagementTimeUtcMillis)
                    .setDurationMillis(wh.durationMillis.coerceAtLeast(0L))
                    .setWatchNextType(1)
                    .setLastPlayBackPositionTimeMillis(wh.lastPlaybackPositionMillis.coerceAtLeast(0L))
                    .setAvailability(1)
                    .addPlatformSpecificPlaybackUris(createPlaybackUris(Uri.parse("sflixtv://tvshow/${tvShow?.id ?: episode.id}")))
                
                entities.add(episodeBuilder.build())
            }
        }
        
        // With nothing in progress, the cluster is deleted instead of published empty. This delete
        // is not guarded, so a failure here propagates to doWork and causes a retry.
        if (entities.isEmpty()) {
            apiClient.deleteContinuationCluster(accountProfile).await()
            return
        }

        // Every entity shares the same account profile and is marked to sync across devices.
        val clusterBuilder = ContinuationCluster.Builder()
            .setAccountProfile(accountProfile)
            .setSyncAcrossDevices(true)
        
        entities.forEach { clusterBuilder.addEntity(it) }
        
        val request = PublishContinuationClusterRequest.Builder()
            .setContinuationCluster(clusterBuilder.build())
            .build()
            
        // A failed publish is logged without rethrowing, so the recommendation and featured
        // clusters are still attempted.
        try {
            apiClient.publishContinuationCluster(request).await()
            Timber.d("Successfully published continuation cluster with ${entities.size} items.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to publish continuation cluster")
        }
    }

    /**
     * Builds up to one favourites cluster plus up to three home-category clusters, each capped at
     * 25 items, and sends them in a single request.
     */
    private suspend fun publishRecommendationClusters(apiClient: AppEngagePublishClient, accountProfile: AccountProfile) {
        val clusters = mutableListOf<RecommendationCluster>()
        
        // Favorites Cluster
        val favoriteMovies = database.movieDao().getFavorites().firstOrNull() ?: emptyList()
        val favoriteTvShows = database.tvShowDao().getFavorites().firstOrNull() ?: emptyList()
        
        // Movies and TV shows are merged and sorted newest release first. Kotlin's descending
        // comparison places null release values last. Only the first 25 are kept after sorting.
        val favorites = (favoriteMovies + favoriteTvShows).sortedByDescending { (it as? Movie)?.released ?: (it as? TvShow)?.released }.take(25)
        
        if (favorites.isNotEmpty()) {
            val favoritesBuilder = RecommendationCluster.Builder()
                .setTitle("Your Favorites")
                .setRecommendationClusterType(1)

            // Items that are neither Movie nor TvShow give null and are left out, so the cluster
            // can hold fewer than 25 entities.
            favorites.forEach { show ->
                createRecommendationEntity(show)?.let { favoritesBuilder.addEntity(it) }
            }
            clusters.add(favoritesBuilder.build())
        }
        
        // Home Categories
        try {
            // A repository failure drops only the home-category clusters; the favourites cluster
            // built above is still published.
            val homeCategories = filmRepository.getHome()
            // Only the first three categories are considered, and empty ones among them are
            // skipped. Fewer than three category clusters can therefore result.
            homeCategories.take(3).forEach { category ->
                if (category.list.isNotEmpty()) {
                    val catBuilder = RecommendationCluster.Builder()
                        .setTitle(category.name)
                        .setRecommendationClusterType(2)
                    
                    category.list.take(25).forEach { show ->
                        createRecommendationEntity(show)?.let { catBuilder.addEntity(it) }
                    }
                    clusters.add(catBuilder.build())
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to fetch home categories for recommendations")
        }
        
        // Reached when there are no favourites and no usable home categories. The unguarded delete
        // propagates failures to doWork.
        if (clusters.isEmpty()) {
            apiClient.deleteRecommendationsClusters().await()
            return
        }

        // Clusters are added in build order, so favourites come before the home categories.
        val requestBuilder = PublishRecommendationClustersRequest.Builder()
            .setAccountProfile(accountProfile)
            .setSyncAcrossDevices(true)
            
        clusters.forEach { requestBuilder.addRecommendationCluster(it) }
        
        try {
            apiClient.publishRecommendationClusters(requestBuilder.build()).await()
            Timber.d("Successfully published ${clusters.size} recommendation clusters.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to publish recommendation clusters")
        }
    }

    /**
     * Features up to ten items from the first home category that has any items. This cluster is
     * built without the account profile.
     */
    private suspend fun publishFeaturedCluster(apiClient: AppEngagePublishClient) {
        try {
            val homeCategories = filmRepository.getHome()
            // If every category is empty, the function returns without publishing or deleting
            // anything.
            val category = homeCategories.firstOrNull { it.list.isNotEmpty() } ?: return
            val allItems = category.list.take(10)
            
            // Unsupported Show types are dropped, so fewer than ten entities can remain.
            val entities = allItems.mapNotNull { createRecommendationEntity(it) }
            
            // Here the delete is inside the try, so a failure is logged rather than retried.
            if (entities.isEmpty()) {
                apiClient.deleteFeaturedCluster().await()
                return
            }

            val clusterBuilder = FeaturedCluster.Builder()
            entities.forEach { clusterBuilder.addEntity(it) }
            
            val request = PublishFeaturedClusterRequest.Builder()
                .setFeaturedCluster(clusterBuilder.build())
                .build()
                
            apiClient.publishFeaturedCluster(request).await()
            Timber.d("Successfully published featured cluster with ${entities.size} items.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to publish featured cluster")
        }
    }

    /**
     * Creates an Image list: the first image at 1280x720, the following ones at
     * 1000x1500 (2:3 poster ratio), or placeholder images when no URI is given.
     */
    private fun createImagesWithRatio(vararg imageUris: String?): List<Image> {
        // Null and empty strings are removed before indexing, so the size choice depends on
        // position among the non-empty URIs only.
        val validUris = imageUris.filterNotNull().filter { it.isNotEmpty() }
        return if (validUris.isNotEmpty()) {
            // For example, ("b", "p") gives "b" at 1280x720 and "p" at 1000x1500, while (null,
            // "p") gives "p" alone at 1280x720.
            validUris.mapIndexed { index, uri ->
                val imageBuilder = Image.Builder().setImageUri(Uri.parse(uri))
                if (index == 0) { 
                    imageBuilder.setImageWidthInPixel(1280)
                    imageBuilder.setImageHeightInPixel(720)
                } else {
                    imageBuilder.setImageWidthInPixel(1000)
                    imageBuilder.setImageHeightInPixel(1500)
                }
                imageBuilder.build()
            }
        } else {
            // Used only when every argument is null or empty. Entities then still receive one
            // image in each of the two sizes.
            listOf(
                Image.Builder()
                    .setImageUri(Uri.parse("https://via.placeholder.com/1280x720.png?text=SFlix+No+Image"))
                    .setImageWidthInPixel(1280)
                    .setImageHeightInPixel(720)
                    .build(),
                Image.Builder()
                    .setImageUri(Uri.parse("https://via.placeholder.com/1000x1500.png?text=SFlix+No+Image"))
                    .setImageWidthInPixel(1000)
                    .setImageHeightInPixel(1500)
                    .build()
            )
        }
    }

    /**
     * Returns two entries with the same deep link, differing only in platform type 1 and 2. Every
     * entity in this worker gets both.
     */
    private fun createPlaybackUris(actionUri: Uri): List<PlatformSpecificUri> {
        val firstPlatformUri = PlatformSpecificUri.Builder()
            .setPlatformType(1)
            .setActionUri(actionUri)
            .build()
            
        val secondPlatformUri = PlatformSpecificUri.Builder()
            .setPlatformType(2)
            .setActionUri(actionUri)
            .build()
            
        return listOf(firstPlatformUri, secondPlatformUri)
    }

    /**
     * Shared by the favourites, home-category and featured clusters. It returns null for any Show
     * that is neither Movie nor TvShow, and callers skip that result.
     */
    private fun createRecommendationEntity(show: Show): Entity? {
        return when (show) {
            is Movie -> {
                // runtime is taken as minutes and converted to milliseconds with a one-minute
                // floor. For example, runtime 95 gives 5,700,000 ms, while null or 0 gives 60,000
                // ms.
                MovieEntity.Builder()
                    .setEntityId(show.id)
                    .setName(show.title.ifEmpty { "Movie" })
                    .setDescription(show.overview ?: "")
                    .addPosterImages(createImagesWithRatio(show.banner, show.poster))
                    .setDurationMillis(max(60000L, (show.runtime ?: 0) * 60000L)) // At least 1 min
                    .setAvailability(1)
                    .addPlatformSpecificPlaybackUris(createPlaybackUris(Uri.parse("sflixtv://movie/${show.id}")))
                    .build()
            }
            is TvShow -> {
                // A show with an empty seasons list still reports a season count of 1.
                TvShowEntity.Builder()
                    .setEntityId(show.id)
                    .setName(show.title.ifEmpty { "TV Show" })
                    .setDescription(show.overview ?: "")
                    .addPosterImages(createImagesWithRatio(show.banner, show.poster))
                    .setSeasonCount(max(1, show.seasons.size))
                    .setAvailability(1)
                    .addPlatformSpecificPlaybackUris(createPlaybackUris(Uri.parse("sflixtv://tvshow/${show.id}")))
                    .build()
            }
            else -> null
        }
    }
}
