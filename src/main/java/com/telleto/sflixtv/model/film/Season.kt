package com.telleto.sflixtv.model.film

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A season as the backend sends it and as the `seasons` table keeps it; its episodes are not
 * stored with it.
 */
@Entity(tableName = "seasons")
data class Season(
    @PrimaryKey
    var id: String = "",
    var number: Int = 0,
    var title: String? = null,
    var poster: String? = null,
    var tvShow: TvShow? = null,
    @Ignore
    val episodes: List<Episode> = emptyList(),
) : Show()
