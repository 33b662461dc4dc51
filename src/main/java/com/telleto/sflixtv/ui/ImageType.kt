package com.telleto.sflixtv.ui

/**
 * Which artwork of a show a card draws: the portrait poster or the landscape background.
 */
enum class ImageType {
    /**
     * Portrait artwork. BACKGROUND_HORIZONTAL is the landscape one.
     */
    POSTER,
    BACKGROUND_HORIZONTAL,
}
