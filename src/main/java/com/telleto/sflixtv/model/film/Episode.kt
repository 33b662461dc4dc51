package com.telleto.sflixtv.model.film

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import java.util.Calendar

/**
 * An episode as the backend sends it and as the `episodes` table keeps it. The `tvShow` and
 * `season` columns hold only the ids of the show and season (see Converters).
 */
@Entity(tableName = "episodes")
data class Episode(
    @PrimaryKey
    var id: String = "",
    var number: Int = 0,
    var title: String? = null,
    var poster: String? = null,
    var tvShow: TvShow? = null,
    var season: Season? = null,
    var released: Calendar? = null,
    // Its setter is renamed on the JVM because `watched` (below) already takes setWatched.
    @set:JvmName("setIsWatched")
    var isWatched: Boolean = false,
    override var watchedDate: Calendar? = null,
    @Embedded
    override var watchHistory: WatchHistory? = null,
) : Show(), WatchItem {

    /**
     * A view of isWatched for WatchItem; it has no field of its own, so reading and writing either
     * name touches the same value.
     */
    override var watched: Boolean
        get() = isWatched
        set(value) {
            isWatched = value
        }

    /**
     * Takes the local watch state of the stored copy [other] into this episode and returns it.
     */
    fun merge(other: Episode): Episode {
        // Server fields such as title, number and poster stay as this object has them; only the
        // three local-state fields are copied.
        isWatched = other.isWatched
        watchedDate = other.watchedDate
        watchHistory = other.watchHistory
        return this
    }
}
