/*
 * Holds a list of Show values as one data class value.
 */
package com.telleto.sflixtv.ui

import com.telleto.sflixtv.model.film.Show

data class ImmutableShowList(
    val items: List<Show>,
)
