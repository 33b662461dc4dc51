package com.telleto.sflixtv.utils.focus

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app's focus memory, provided at the top of the navigation content; a composable shown
 * without a provider (e.g. a preview) gets a fresh one of its own.
 */
val LocalFocusRestorationManager = staticCompositionLocalOf<FocusRestorationManager> {
    // Being static, a newly provided value recomposes all content below the provider instead of
    // only the readers.
    FocusRestorationManagerImpl()
}
