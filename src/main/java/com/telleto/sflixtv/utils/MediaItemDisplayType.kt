package com.telleto.sflixtv.utils

/**
 * Card variant of a media item: a portrait poster, or a landscape card with details.
 */
enum class MediaItemDisplayType {
    /**
     * Portrait poster card, as used by the catalogue rows.
     */
    POSTER,
    /**
     * Landscape card with details; TvShowCard's default.
     */
    DETAILS,
}
