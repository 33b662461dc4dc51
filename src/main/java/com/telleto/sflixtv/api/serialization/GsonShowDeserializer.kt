/*
 * Picks the concrete Show class for Gson: a known mediaType value decides between TvShow and
 * Movie, otherwise the presence of a seasons field does, and the same element is then decoded by
 * the context as that class.
 */
package com.telleto.sflixtv.api.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.Show
import com.telleto.sflixtv.model.film.TvShow
import java.lang.reflect.Type

class GsonShowDeserializer : JsonDeserializer<Show> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Show {
        val jsonObject = json.asJsonObject
        // A missing key gives null and lands in else; matching is exact, so "TV" or "Movie" also
        // fall back.
        val mediaType = jsonObject.get("mediaType")?.asString
        
        return when (mediaType) {
            "tv", "series" -> context.deserialize<TvShow>(json, TvShow::class.java)
            "movie", "channel" -> context.deserialize<Movie>(json, Movie::class.java)
            else -> {
                // If mediaType is missing or unknown, we check for another field
                // If it has 'seasons', it's a TvShow
                if (jsonObject.has("seasons")) {
                    context.deserialize<TvShow>(json, TvShow::class.java)
                } else {
                    context.deserialize<Movie>(json, Movie::class.java)
                }
            }
        }
    }
}
