/*
 * Suspend wrapper that requests focus through the search field's focus requester.
 */
package com.telleto.sflixtv.screens.search

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestSearchContentFocus(searchFieldFocusRequester: FocusRequester) {
    searchFieldFocusRequester.requestFocus()
}
