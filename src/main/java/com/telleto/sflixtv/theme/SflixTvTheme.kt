package com.telleto.sflixtv.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.colorResource
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme
import com.telleto.sflixtv.R

/**
 * The app's TV theme: its colour scheme is read from the app's colour resources, so a change in
 * res/values/colors.xml is all it takes to recolour every screen. Roles without a resource keep
 * the dark Material baseline.
 */
@Composable
fun SflixTvTheme(content: @Composable () -> Unit) {
    // colorResource is read during composition and resolved against the current configuration, so
    // a qualified resource folder can supply other colours. Each R.color named here must exist, or
    // the build fails. Roles not passed, such as the inverse and scrim colours, come from the dark
    // baseline.
    val colorScheme = darkColorScheme(
        primary = colorResource(R.color.primary),
        onPrimary = colorResource(R.color.onPrimary),
        primaryContainer = colorResource(R.color.primaryContainer),
        onPrimaryContainer = colorResource(R.color.onPrimaryContainer),
        secondary = colorResource(R.color.secondary),
        onSecondary = colorResource(R.color.onSecondary),
        secondaryContainer = colorResource(R.color.secondaryContainer),
        onSecondaryContainer = colorResource(R.color.onSecondaryContainer),
        tertiary = colorResource(R.color.tertiary),
        onTertiary = colorResource(R.color.onTertiary),
        tertiaryContainer = colorResource(R.color.tertiaryContainer),
        onTertiaryContainer = colorResource(R.color.onTertiaryContainer),
        background = colorResource(R.color.background),
        onBackground = colorResource(R.color.onBackground),
        surface = colorResource(R.color.surface),
        onSurface = colorResource(R.color.onSurface),
        surfaceVariant = colorResource(R.color.surfaceVariant),
        onSurfaceVariant = colorResource(R.color.onSurfaceVariant),
        error = colorResource(R.color.error),
        onError = colorResource(R.color.onError),
        errorContainer = colorResource(R.color.errorContainer),
        onErrorContainer = colorResource(R.color.onErrorContainer),
        border = colorResource(R.color.border),
    )
    MaterialTheme(colorScheme = colorScheme) {
        // Text and icons drawn straight on the screen background (outside any surface) take the
        // background's "on" colour instead of the default black.
        CompositionLocalProvider(LocalContentColor provides colorScheme.onBackground, content = content)
    }
}
