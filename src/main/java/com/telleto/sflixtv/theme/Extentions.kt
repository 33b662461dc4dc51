/*
 * Adds spacing and size scales to MaterialTheme as extension properties with fixed dp values.
 */
package com.telleto.sflixtv.theme

import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme

/**
 * The getter builds a fresh Spacing on every read; nothing is cached, and the values do not depend
 * on the active theme.
 */
val MaterialTheme.spacing: Spacing
    get() = Spacing(
        xSmall = 4.dp,
        small = 8.dp,
        medium = 16.dp,
        large = 24.dp,
        xLarge = 32.dp,
        xxLarge = 48.dp
    )

/**
 * This getter also rebuilds its object on each read, and borderSelected uses a fractional 1.5 dp.
 */
val MaterialTheme.sizes: Sizes
    get() = Sizes(
        poster = 250.dp,
        icon = 20.dp,
        iconSmall = 16.dp,
        iconMedium = 24.dp,
        avatar = 40.dp,
        borderFocused = 2.dp,
        borderSelected = 1.5.dp,
        cornerRadius = 8.dp,
        cornerRadiusMedium = 12.dp,
        cornerRadiusLarge = 16.dp
    )
