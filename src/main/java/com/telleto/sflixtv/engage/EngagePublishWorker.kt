/*
 * Publishes three kinds of content clusters through an engage publish client each time the worker
 * runs: a continuation cluster built from local watch history, a featured cluster from the first
 * non-empty home category, and recommendation clusters from favorites plus the first home
 * categories. Shared companion helpers turn movies and TV shows into content entities with images
 * and playback URIs, so all clusters use the same mapping. doWork calls the three publishers in a
 * fixed order on the IO dispatcher. Each publisher sends a publish status instead of a cluster
 * when it has nothing to publish, and failures inside its try blocks are logged, not rethrown.
 */
package com.telleto.sflixtv.engage

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.telleto.sflix.core.database.AppDatabase
import com.telleto.sflix.core.model.film.Movie
import com.telleto.sflix.core.model.film.Show
import com.telleto.sflix.core.model.film.TvShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.Absent
import unnamed.ChannelId
import unnamed.Cluster
import unnamed.ClusterBuilder
import unnamed.ClusterBundle
import unnamed.ClusterBundleBuilder
import unnamed.ClusterFields
import unnamed.ContentApi
import unnamed.ContentApiImpl
import unnamed.ContentEntity
import unnamed.ContinuationClusterRequest
import unnamed.EngageData
import unnamed.EngagePublishClient
import unnamed.EngageService
import unnamed.EntityFields
import unnamed.EpisodeEntity
import unnamed.EpisodeEntityBuilder
import unnamed.ImageObject
import unnamed.ImageObjectNcg
import unnamed.ListBuilder
import unnamed.MovieEntity
import unnamed.MovieEntityBuilder
import unnamed.PlatformUri
import unnamed.PlatformUriBuilder
import unnamed.Present
import unnamed.PublishStatusBuilder
import unnamed.RecommendationCluster
import unnamed.RecommendationClusterBuilder
import unnamed.RecommendationsRequest
import unnamed.ResultContinuation
import unnamed.ShowComparator
import unnamed.TvShowEntity
import unnamed.TvShowEntityBuilder

// Worker that publishes continuation, featured and recommendation clusters
class EngagePublishWorker(
    private val appContext: Context,
    parameters: WorkerParameters,
    private val database: AppDatabase,
    private val contentApi: ContentApi,
) : CoroutineWorker(appContext, parameters) {

    companion object {
        // Builds image entries for the given URLs: the first one is landscape, the others portrait
        private fun imagesFor(vararg urls: String?): List<ImageObject> {
            // Null and empty strings are dropped before indexing, so index 0 is the first usable
            // URL, not the first argument; for example, imagesFor(null, poster) makes the poster
            // the 1280x720 entry.
            val validUrls = urls.filterNotNull().filter { it.isNotEmpty() }
            // With no usable URL at all, two fixed placeholder images are returned, so every
            // entity carries at least one image; their sizes match the landscape and portrait
            // sizes used below.
            if (validUrls.isEmpty()) {
                // Return placeholder image for items with no artwork
                return listOf(
                    ImageObject(ImageObjectNcg(4).apply {
                        uri = Uri.parse("https://via.placeholder.com/1280x720.png?text=SFlix+No+Image")
                        width = 1280
                        height = 720
                    }),
                    ImageObject(ImageObjectNcg(4).apply {
                        uri = Uri.parse("https://via.placeholder.com/1000x1500.png?text=SFlix+No+Image")
                        width = 1000
                        height = 1500
                    }),
                )
            }
            // One image is made per usable URL, in argument order; only the first gets 1280x720
            // and every later one gets 1000x1500, so three URLs give one landscape and two
            // portrait entries.
            return validUrls.mapIndexed { index, url ->
                ImageObject(ImageObjectNcg(4).apply {
                    uri = Uri.parse(url)
                    if (index == 0) {
                        // Landscape (banner/backdrop)
                        width = 1280
                        height = 720
                    } else {
                        // Portrait (poster)
                        width = 1000
                        height = 1500
                    }
                })
            }
        }

        /**
         * Returns two platform URI entries that share the same deep link and differ only in
         * platformType, 1 and 2.
         */
        private fun buildActions(deepLink: Uri): List<PlatformUri> {
            return listOf(
                PlatformUri(PlatformUriBuilder(7, 0.toByte()).apply {
                    platformType = 1
                    uri = deepLink
                }),
                PlatformUri(PlatformUriBuilder(7, 0.toByte()).apply {
                    platformType = 2
                    uri = deepLink
                }),
            )
        }

        // Maps a movie or TV show to its content entity; other show types give null
        private fun toContentItem(show: Show): ContentEntity? {
            return when (show) {
                is Movie -> {
                    val builder = MovieEntityBuilder()
                    val fields = builder.entity as EntityFields
                    (fields.base as EngageData).entityId = show.id
                    // An empty title falls back to a fixed generic name so the entity never has a
                    // blank name, and a null overview becomes an empty description.
                    fields.name = show.title.ifEmpty { "Movie" }
                    fields.longDescription = show.overview ?: ""
                    ((fields.base as EngageData).images as ListBuilder).addAll(imagesFor(show.banner, show.poster))
                    // Runtime is multiplied by 60000, so it is treated as minutes, with a floor of
                    // one minute: a null runtime gives 60000 and a runtime of 95 gives 5700000.
                    builder.durationMillis = maxOf(60000L, (show.runtime ?: 0) * 60000L)
                    builder.availability = 1
                    (builder.playbackUris as ListBuilder).addAll(buildActions(Uri.parse("sflixtv://movie/${show.id}")))
                    MovieEntity(builder)
                }
                is TvShow -> {
                    val builder = TvShowEntityBuilder()
                    val fields = builder.entity
                    (fields.base as EngageData).entityId = show.id
                    fields.name = show.title.ifEmpty { "TV Show" }
                    fields.longDescription = show.overview ?: ""
                    ((fields.base as EngageData).images as ListBuilder).addAll(imagesFor(show.banner, show.poster))
                    // Season count is floored at 1, so a show with an empty seasons list still
                    // reports one season.
                    builder.seasonCount = maxOf(1, show.seasons.size)
                    builder.availability = 1
                    builder.playbackUris.addAll(buildActions(Uri.parse("sflixtv://tvshow/${show.id}")))
                    TvShowEntity(builder)
                }
                else -> null
            }
        }
    }

    /**
     * The three publishers run one after another, each building its own request; channelId is
     * passed as null to both the continuation and recommendation publishers. Result.success() is
     * returned whenever the calls return normally, including after a publisher has logged a
     * failure.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val engagePublisher = EngagePublishClient(appContext)
        publishContinuationCluster(engagePublisher, null)
        publishFeaturedCluster(engagePublisher)
        publishRecommendationClusters(engagePublisher, null)
        Result.success()
    }

    private suspend fun publishFeaturedCluster(engagePublisher: EngagePublishClient) {
        try {
            // Home categories come from the source behind the API; the cast requires contentApi to
            // be a ContentApiImpl, and any exception here is caught and logged below.
            val home = (contentApi as ContentApiImpl).source.getHome()
            // Uses the first category that has any items; if none do, or home is empty, the method
            // returns without publishing anything or updating the status.
            val heroCategory = home.firstOrNull { it.list.isNotEmpty() } ?: return
            // Only the first 10 items are considered, and items that are neither movies nor TV
            // shows are dropped, so the cluster can hold fewer than 10.
            val featuredItems = heroCategory.list.take(10).mapNotNull { toContentItem(it) }
            // If none of those items map to an entity, a publish status with code 2 is sent
            // instead of a cluster.
            if (featuredItems.isEmpty()) {
                val statusBuilder = PublishStatusBuilder(4)
                (statusBuilder.statusCodes as ListBuilder).add(2)
                engagePublisher.updatePublishStatus(EngageData(statusBuilder)).await()
                return
            }

            val clusterBuilder = ClusterBuilder(1)
            for (item in featuredItems) {
                (clusterBuilder.fields.entities as ListBuilder).add(item)
            }
            val cluster = Cluster(clusterBuilder, 0.toByte())

            // The cluster is published through the client's service directly, wrapped in a
            // single-cluster bundle with an empty extras Bundle, and the resulting task is awaited
            // through a continuation.
            val service = engagePublisher.service as EngageService
            val bundleBuilder = ClusterBundleBuilder(0)
            bundleBuilder.clusters.add(cluster)
            service.publish(ClusterBundle(bundleBuilder), Bundle()).continueWith(ResultContinuation(0)).await()

            Timber.d("Successfully published featured cluster with ${featuredItems.size} items.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to publish featured cluster")
        }
    }

    private suspend fun publishRecommendationClusters(engagePublisher: EngagePublishClient, channelId: ChannelId?) {
        val clusters = ArrayList<RecommendationCluster>()

        // Favorite movies and TV shows form the first cluster
        val favoriteMovies = database.movieDao().getFavoriteMovies().firstOrNull() ?: emptyList()
        val favoriteShows = database.tvShowDao().getFavoriteTvShows().firstOrNull() ?: emptyList()
        val candidates: List<Show> = favoriteMovies + favoriteShows
        // Favorites from both tables are merged, ordered by ShowComparator(6) and capped at 25;
        // firstOrNull reads only the first emission of each flow, and a flow that completes
        // without emitting gives an empty list.
        val favorites = candidates.sortedWith(ShowComparator(6)).take(25)

        // The favorites cluster is added only when there are favorites, and when present it is
        // always the first cluster in the request.
        if (favorites.isNotEmpty()) {
            val clusterBuilder = RecommendationClusterBuilder(5)
            clusterBuilder.title = "Your Favorites"
            clusterBuilder.clusterType = 1
            for (show in favorites) {
                val item = toContentItem(show)
                if (item != null) {
                    ((clusterBuilder.fields as ClusterFields).entities as ListBuilder).add(item)
                }
            }
            clusters.add(RecommendationCluster(clusterBuilder))
        }

        // Home categories are fetched again here, separately from the featured cluster; a failure
        // loses only these clusters, and the favorites cluster is kept.
        try {
            val homeCategories = (contentApi as ContentApiImpl).source.getHome()
            // Only the first three categories are examined, and empty ones are skipped rather than
            // replaced, so between 0 and 3 category clusters are added, each capped at 25 items.
            for (category in homeCategories.take(3)) {
                if (category.list.isNotEmpty()) {
                    val clusterBuilder = RecommendationClusterBuilder(5)
                    clusterBuilder.title = category.name
                    clusterBuilder.clusterType = 2
                    for (show in category.list.take(25)) {
                        val item = toContentItem(show)
                        if (item != null) {
                            ((clusterBuilder.fields as ClusterFields).entities as ListBuilder).add(item)
                        }
                    }
                    clusters.add(RecommendationCluster(clusterBuilder))
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to fetch home categories for recommendations")
        }

        // Status code 1 is sent when neither favorites nor home categories produced a cluster.
        if (clusters.isEmpty()) {
            val statusBuilder = PublishStatusBuilder(4)
            (statusBuilder.statusCodes as ListBuilder).add(1)
            engagePublisher.updatePublishStatus(EngageData(statusBuilder)).await()
            return
        }

        // Clusters are first collected in a request builder and then copied into a new request
        // below: the list is built, a null channel becomes Absent, and a non-null one is wrapped
        // in Present.
        val requestBuilder = RecommendationsRequest(4)
        requestBuilder.channelId = channelId
        requestBuilder.syncAcrossDevices = true
        for (cluster in clusters) {
            (requestBuilder.clusters as ListBuilder).add(cluster)
        }

        try {
            val request = RecommendationsRequest()
            request.clusters = (requestBuilder.clusters as ListBuilder).build()
            val profile = requestBuilder.channelId as ChannelId?
            request.channelId = if (profile == null) Absent.INSTANCE else Present(profile)
            request.syncAcrossDevices = requestBuilder.syncAcrossDevices
            engagePublisher.publishRecommendationClusters(request).await()
            Timber.d("Successfully published ${clusters.size} recommendation clusters.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to publish recommendation clusters")
        }
    }

    private suspend fun publishContinuationCluster(engagePublisher: EngagePublishClient, channelId: ChannelId?) {
        // Every stored movie and episode is scanned; only those with a watch history whose
        // duration is positive become continuation entries, so an item with no history or zero
        // duration is skipped.
        val movies = database.movieDao().getAllMovies().firstOrNull() ?: emptyList()
        val episodes = database.episodeDao().getAllEpisodes().firstOrNull() ?: emptyList()
        val watchedItems = ArrayList<ContentEntity>()

        for (movie in movies) {
            val watchHistory = movie.watchHistory
            if (watchHistory == null || watchHistory.durationMillis <= 0L) continue

            val builder = MovieEntityBuilder()
            val fields = builder.entity as EntityFields
            (fields.base as EngageData).entityId = movie.id
            fields.name = movie.title.ifEmpty { "Movie" }
            fields.longDescription = movie.overview ?: ""
            val videoImages = imagesFor(movie.banner, movie.poster)
            ((fields.base as EngageData).images as ListBuilder).addAll(videoImages)
            // Engagement time and position come from the watch history; duration and position are
            // clamped to at least zero, so a stored position of -500 is sent as 0.
            fields.lastEngagementTimeMillis = watchHistory.lastEngagementTimeUtcMillis
            builder.durationMillis = maxOf(0L, watchHistory.durationMillis)
            // watchNextType is set to 1 for every entry in both the movie and episode loops.
            fields.watchNextType = 1
            fields.lastPlaybackPositionMillis = maxOf(0L, watchHistory.lastPlaybackPositionMillis)
            builder.availability = 1
            val itemDeepLink = Uri.parse("sflixtv://movie/${movie.id}")
            (builder.playbackUris as ListBuilder).addAll(buildActions(itemDeepLink))
            watchedItems.add(MovieEntity(builder))
        }

        for (episode in episodes) {
            val watchHistory = episode.watchHistory
            if (watchHistory == null || watchHistory.durationMillis <= 0L) continue

            val tv = episode.tvShow
            // The display name combines show, season, episode number and episode title, with
            // fallbacks: no show gives "TV Show", no season gives season 1, and no title gives
            // "Episode N". For example, show Foo, season 2, episode 5 with no title yields "Foo -
            // S2 E5 - Episode 5".
            val showName = tv?.title ?: "TV Show"
            val seasonNum = episode.season?.number ?: 1
            val epNum = episode.number
            val episodeTitle = episode.title ?: "Episode $epNum"
            val title = "$showName - S$seasonNum E$epNum - $episodeTitle"

            val builder = EpisodeEntityBuilder()
            val fields = builder.entity
            (fields.base as EngageData).entityId = episode.id
            fields.name = title
            // Up to three images, in the order show banner, episode poster, show poster; because
            // nulls are dropped first, a missing banner makes the episode poster the landscape
            // image.
            val videoImages = imagesFor(episode.tvShow?.banner, episode.poster, episode.tvShow?.poster)
            ((fields.base as EngageData).images as ListBuilder).addAll(videoImages)
            builder.episodeNumber = episode.number.toString()
            builder.seasonNumber = seasonNum.toString()
            builder.showTitle = showName
            fields.lastEngagementTimeMillis = watchHistory.lastEngagementTimeUtcMillis
            builder.durationMillis = maxOf(0L, watchHistory.durationMillis)
            fields.watchNextType = 1
            fields.lastPlaybackPositionMillis = maxOf(0L, watchHistory.lastPlaybackPositionMillis)
            builder.availability = 1
            // Episodes deep link to their parent show's page, falling back to the episode's own id
            // when the show is null.
            val parentId = episode.tvShow?.id ?: episode.id
            val itemDeepLink = Uri.parse("sflixtv://tvshow/$parentId")
            builder.playbackUris.addAll(buildActions(itemDeepLink))
            watchedItems.add(EpisodeEntity(builder))
        }

        // With no watched items, status code 3 is sent with the channel id attached, and no
        // cluster is published.
        if (watchedItems.isEmpty()) {
            val statusBuilder = PublishStatusBuilder(4)
            (statusBuilder.statusCodes as ListBuilder).add(3)
            statusBuilder.channelId = channelId
            engagePublisher.updatePublishStatus(EngageData(statusBuilder)).await()
            return
        }

        // All watched items go into one cluster in scan order, movies before episodes, with sync
        // across devices enabled.
        val clusterBuilder = ClusterBuilder(0)
        val clusterFields = clusterBuilder.fields
        clusterFields.channelId = channelId
        clusterFields.syncAcrossDevices = true
        for (item in watchedItems) {
            (clusterFields.entities as ListBuilder).add(item)
        }
        val cluster = Cluster(clusterBuilder)
        // The cluster is passed through a request builder into a request object, and it is the
        // request's cluster that is bundled and published.
        val requestBuilder = ContinuationClusterRequest()
        requestBuilder.cluster = cluster
        val request = ContinuationClusterRequest()
        request.cluster = requestBuilder.cluster

        try {
            val service = engagePublisher.service as EngageService
            val bundleBuilder = ClusterBundleBuilder(0)
            bundleBuilder.clusters.add(request.cluster)
            // The publish task is chained with a continuation that receives the client and the
            // request, then awaited so that failures reach the catch block.
            service.publish(ClusterBundle(bundleBuilder), Bundle())
                .continueWith(EngageData(13, engagePublisher, request))
                .await()

            Timber.d("Successfully published continuation cluster with ${watchedItems.size} items.")
        } catch (e: Exception) {
            Timber.e(e, "Failed to publish continuation cluster")
        }
    }
}
