package com.telleto.sflixtv.utils

import androidx.compose.ui.graphics.Color

object Constants {

    object Composable {
        /**
         * Background colours of the genre tiles; a genre picks one from its id's hash.
         */
        val genreColors: List<Color> = listOf(
            Color(0xFFE53935),
            Color(0xFF8E24AA),
            Color(0xFF3949AB),
            Color(0xFF039BE5),
            Color(0xFF00897B),
            Color(0xFF7CB342),
            Color(0xFFFB8C00),
            Color(0xFF6D4C41),
        )

        object ContentDescription {
            // Text read aloud for a poster image; the name is inserted unchanged.
            fun moviePoster(movieName: String): String = "Movie poster of $movieName"
        }
    }
}
