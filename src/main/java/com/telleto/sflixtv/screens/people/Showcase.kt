/*
 * Builds one fixed People record for previews, whose filmography is the preview movies followed by
 * the preview TV shows.
 */
package com.telleto.sflixtv.screens.people

import com.telleto.sflixtv.model.film.People
import com.telleto.sflixtv.utils.PreviewData

/**
 * Sample person for the people screen's preview.
 */
object Showcase {
    fun getPeople(): People = People(
        id = "person-1",
        name = "John Doe",
        biography = "An actor known for drama and thriller roles.",
        placeOfBirth = "London, England",
        birthday = "1970-01-01",
        knownFor = "Acting",
        filmography = PreviewData.sampleMovies + PreviewData.sampleTvShows,
    )
}
