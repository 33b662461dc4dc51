package com.telleto.sflixtv.utils

/**
 * Content type of a grid item, used as the lazy grid's contentType so items of one kind share
 * their compositions.
 */
enum class MediaItemType {
    /**
     * Cells that share a value should be drawn by the same composable, or reuse gains nothing.
     */
    MOVIE_GRID_ITEM,
    TV_SHOW_GRID_ITEM,
    GENRE_GRID_ITEM,
    MEDIA_GRID_ITEM,
}
