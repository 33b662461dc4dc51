package com.telleto.sflixtv.database

import androidx.room.TypeConverter
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import java.util.Calendar

/**
 * Column conversions for the entities. A date is kept as its epoch milliseconds in text. An
 * episode's or season's `tvShow` and an episode's `season` column keep only the id of the row they
 * point at (the DAO queries match and join on these ids), so reading one back gives a TvShow or
 * Season that holds just its id.
 */
class Converters {

    /**
     * Stored as epoch-millisecond text, so the time zone of the Calendar is not kept; reading back
     * gives a Calendar in the device's default zone.
     */
    @TypeConverter
    fun fromCalendar(value: Calendar?): String? = value?.timeInMillis?.toString()

    /**
     * Text that does not parse as a Long reads back as null instead of throwing.
     */
    @TypeConverter
    fun toCalendar(value: String?): Calendar? =
        value?.toLongOrNull()?.let { millis -> Calendar.getInstance().apply { timeInMillis = millis } }

    @TypeConverter
    fun fromTvShow(value: TvShow?): String? = value?.id

    /**
     * Only the id makes the round trip; every other field of the TvShow comes back as its default.
     */
    @TypeConverter
    fun toTvShow(value: String?): TvShow? = value?.let { TvShow(id = it) }

    @TypeConverter
    fun fromSeason(value: Season?): String? = value?.id

    @TypeConverter
    fun toSeason(value: String?): Season? = value?.let { Season(id = it) }
}
