/*
 * Replaces a stub movie or TV show with full metadata from the film API, merging each fetched
 * record with its stored row before writing. Other type values do nothing, and exceptions are
 * logged, never thrown.
 */
package com.telleto.sflixtv.repository.sync

import timber.log.Timber

suspend fun fetchStubMetadata(
    type: String,
    id: String,
    impl: SyncRepositoryImpl,
) {
    try {
        if (type == "movie") {
            val fullMovie = impl.filmApi.getMovie(id)
            val existing = impl.database.movieDao().getById(id)
            if (existing != null) {
                // The merge is called on the fetched object, so that object is what gets saved.
                fullMovie.merge(existing)
            }
            impl.database.movieDao().save(fullMovie)
            Timber.d("Updated stub movie with full metadata and preserved state: $id")
        } else if (type == "tv_show") {
            val fullShow = impl.filmApi.getTvShow(id)
            val existingShow = impl.database.tvShowDao().getById(id)
            if (existingShow != null) {
                fullShow.merge(existingShow)
            }
            impl.database.tvShowDao().upsert(fullShow)
            // Seasons are written after the show row, and their episodes are written after them.
            impl.database.seasonDao().insertAll(fullShow.seasons)
            val allEpisodes = fullShow.seasons.flatMap { it.episodes }
            if (allEpisodes.isNotEmpty()) {
                // One batch lookup by id replaces a query per episode. Episodes with no stored row
                // are saved as fetched.
                val existingEpisodes =
                    impl.database.episodeDao().getByIds(allEpisodes.map { it.id })
                        .associateBy { it.id }
                allEpisodes.forEach { ep ->
                    val existingEp = existingEpisodes[ep.id]
                    if (existingEp != null) {
                        ep.merge(existingEp)
                    }
                }
                impl.database.episodeDao().insertAll(allEpisodes)
                Timber.d(
                    "Updated ${allEpisodes.size} episodes for stub tv show $id with preserved state",
                )
            }
        }
    } catch (e: Exception) {
        // Catching the error here stops one failed stub from failing the other fetches running
        // alongside it.
        Timber.e(e, "Failed to fetch metadata for stub: $type/$id")
    }
}
