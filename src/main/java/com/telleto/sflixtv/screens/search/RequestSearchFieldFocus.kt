/*
 * Suspend wrapper that requests focus on the search field through its requester.
 */
package com.telleto.sflixtv.screens.search

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestSearchFieldFocus(searchFieldFocusRequester: FocusRequester) {
    searchFieldFocusRequester.requestFocus()
}
