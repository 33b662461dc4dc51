/*
 * Suspend entry point that delegates to hideKeyboard with the given context.
 */
package com.telleto.sflixtv.screens.search

import android.content.Context

internal suspend fun hideKeyboardOnStart(context: Context) {
    hideKeyboard(context)
}
