package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Spinner centred in all the space it is given, shown while a screen's first load runs.
 */
@Composable
fun FullScreenLoading() {
    // fillMaxSize centres the spinner in whatever space the parent gives, which is not necessarily
    // the whole screen.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularLoadingIndicator()
    }
}
