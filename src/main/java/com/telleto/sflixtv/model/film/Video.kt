package com.telleto.sflixtv.model.film

/**
 * What `GET video/{id}` returns for one server: the playable sources, their subtitles and the
 * referer the stream host expects.
 */
data class Video(
    val sources: List<Source> = emptyList(),
    val subtitles: List<Subtitle> = emptyList(),
    val referer: String? = null,
) {
    /**
     * What the player plays: a movie, or an episode of a show.
     */
    sealed class Type {
        /**
         * All fields here are non-null, unlike the matching fields of model.film.Movie.
         */
        data class Movie(
            val id: String,
            val title: String,
            val releaseDate: String,
            val poster: String,
            val contentType: String,
        ) : Type()

        data class Episode(
            val id: String,
            val number: Int,
            val title: String?,
            val poster: String?,
            val tvShow: TvShow,
            val season: Season,
        ) : Type() {
            /**
             * Inside Episode, TvShow and Season name these nested classes, not model.film.TvShow
             * and model.film.Season.
             */
            data class TvShow(
                val id: String,
                val title: String,
                val poster: String?,
                val banner: String?,
            )

            /**
             * This season has no id; it is known here only by its number and title.
             */
            data class Season(
                val number: Int,
                val title: String?,
            )
        }
    }

    /**
     * Passed to getVideo and getSubtitles to choose which server to read.
     */
    data class Server(
        val id: String = "",
        val name: String = "",
    )

    data class Source(
        val url: String? = null,
        val name: String? = null,
    )

    data class Subtitle(
        val label: String? = null,
        val file: String? = null,
    )
}
