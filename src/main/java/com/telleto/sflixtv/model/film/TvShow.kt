package com.telleto.sflixtv.model.film

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import java.util.Calendar

/**
 * A TV show as the backend sends it and as the `tv_shows` table keeps it. Seasons, cast,
 * recommendations, genres and the watch history of its latest episode are not stored.
 */
@Entity(tableName = "tv_shows")
data class TvShow(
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
    @Ignore
    val seasons: List<Season> = emptyList(),
    @Ignore
    val genres: List<Genre> = emptyList(),
    @Ignore
    val cast: List<People> = emptyList(),
    @Ignore
    val recommendations: List<Show> = emptyList(),
    @Ignore
    var watchHistory: WatchHistory? = null,
) : Show() {

    /**
     * Same value as isFavorite; this name gets the plain setFavorite setter on the JVM.
     */
    var favorite: Boolean
        get() = isFavorite
        set(value) {
            isFavorite = value
        }

    /**
     * Takes the local favourite state of the stored copy [other] into this show and returns it.
     */
    fun merge(other: TvShow): TvShow {
        // watchHistory is @Ignore and never stored, so merge leaves the value the server sent.
        isFavorite = other.isFavorite
        favoriteDate = other.favoriteDate
        return this
    }

    /**
     * True when [other] holds the same local state as this show.
     */
    fun isSame(other: TvShow): Boolean {
        // Only favourite state is compared; seasons, watch history and the other server fields are
        // ignored.
        return isFavorite == other.isFavorite && favoriteDate == other.favoriteDate
    }
}
