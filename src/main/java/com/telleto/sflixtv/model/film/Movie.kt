package com.telleto.sflixtv.model.film

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import java.util.Calendar

/**
 * A movie as the backend sends it and as the `movies` table keeps it. Fields are `var` and all
 * have defaults, so Room (MovieDao_Impl) and Gson can build an empty Movie and fill it in.
 */
@Entity(tableName = "movies")
data class Movie(
    @PrimaryKey
    var id: String = "",
    var title: String = "",
    var overview: String? = null,
    var runtime: Int? = null,
    var trailer: String? = null,
    var quality: String? = null,
    var rating: Double? = null,
    var poster: String? = null,
    var banner: String? = null,
    var released: Calendar? = null,
    // Its setter is renamed on the JVM because `favorite` (below) already takes setFavorite.
    @set:JvmName("setIsFavorite")
    var isFavorite: Boolean = false,
    var favoriteDate: Long? = null,
    // Its setter is renamed on the JVM because `watched` (below) already takes setWatched.
    @set:JvmName("setIsWatched")
    var isWatched: Boolean = false,
    override var watchedDate: Calendar? = null,
    @Embedded
    override var watchHistory: WatchHistory? = null,
    @Ignore
    val contentType: String? = null,
    @Ignore
    val genres: List<Genre> = emptyList(),
    @Ignore
    val cast: List<People> = emptyList(),
    @Ignore
    val recommendations: List<Show> = emptyList(),
) : Show(), WatchItem {

    /**
     * A view of isWatched for WatchItem, with no field of its own.
     */
    override var watched: Boolean
        get() = isWatched
        set(value) {
            isWatched = value
        }

    /**
     * Same value as isFavorite; this name gets the plain setFavorite setter on the JVM.
     */
    var favorite: Boolean
        get() = isFavorite
        set(value) {
            isFavorite = value
        }

    /**
     * Takes the local state (favourite and watch state) of the stored copy [other] into this
     * movie and returns it.
     */
    fun merge(other: Movie): Movie {
        // Server fields such as title, rating and the @Ignore lists stay as this object has them.
        isFavorite = other.isFavorite
        favoriteDate = other.favoriteDate
        isWatched = other.isWatched
        watchedDate = other.watchedDate
        watchHistory = other.watchHistory
        return this
    }

    /**
     * True when [other] holds the same local state as this movie.
     */
    fun isSame(other: Movie): Boolean {
        // Only local state is compared, so copies that differ in server data count as the same.
        // Calendar equality also compares time zone and calendar settings, not only the instant.
        return isFavorite == other.isFavorite &&
            favoriteDate == other.favoriteDate &&
            isWatched == other.isWatched &&
            watchedDate == other.watchedDate &&
            watchHistory == other.watchHistory
    }
}
