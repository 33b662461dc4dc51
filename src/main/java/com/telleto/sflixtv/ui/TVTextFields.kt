/*
 * Provides the app's two text inputs for the TV screens. TVSearchField builds its own pill-shaped
 * row around a BasicTextField. In that row, a local focus flag, set from the field's focus
 * callback, drives the border, the background and the onFocusLaunch call, and a placeholder is
 * layered under the empty field. TVOutlinedTextField wraps the Material 3 OutlinedTextField,
 * always single-line, and maps its colour slots to the TV theme's colour scheme.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

// The text fields live in this file rather than in TextFields.kt: ComposableSingletonsTextFields.kt
// already holds the class the Compose compiler would generate for a TextFields.kt.

/**
 * One-line search box for the D-pad. The keyboard's search action calls [onSearch]; [onKeyEvent]
 * sees each key before the text field does, so a caller can move focus on up, down or right and
 * return true to keep the field from acting on it. [onFocusLaunch] runs each time the field gains
 * focus. [placeholder] and [placeholderIcon] show while the field is empty.
 */
@Composable
fun TVSearchField(
    fieldValue: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    placeholderIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onSearch: () -> Unit = {},
    focusRequester: FocusRequester? = null,
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    onFocusLaunch: () -> Unit = {},
) {
    // Mirrors the inner field's focus and is set only from onFocusChanged. The border, background
    // and onFocusLaunch check all read it.
    var isFocused by remember { mutableStateOf(false) }
    val shape = MaterialTheme.shapes.extraLarge
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.border
    val textColor = MaterialTheme.colorScheme.onSurface

    // The row is at least 56 dp tall. Its background is more opaque while focused (0.8 against 0.5
    // alpha), and the border turns from the scheme's border colour to primary.
    Row(
        modifier = modifier
            .heightIn(min = 56.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (isFocused) 0.8f else 0.5f), shape)
            .border(MaterialTheme.sizes.borderFocused, borderColor, shape)
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.xSmall),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text area all the width left after the trailing icon. Long text
        // therefore scrolls inside the single-line field rather than pushing the icon out.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder is drawn first in the Box, so the text field sits on top of it. It
            // hides as soon as the value holds any character, even a space.
            if (fieldValue.isEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The placeholder icon gets onSurfaceVariant as its content colour, matching
                    // the placeholder text.
                    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant) {
                        placeholderIcon?.invoke()
                    }
                    Text(
                        text = placeholder,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                    )
                }
            }
            // focusRequester is attached only when one is given, so callers can move focus into
            // the field, for example from their key handler.
            BasicTextField(
                value = fieldValue,
                onValueChange = onValueChange,
                modifier = Modifier
                    .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                    .onFocusChanged {
                        // Computed before isFocused is overwritten, so onFocusLaunch fires once
                        // per transition. Going from false to true fires it; a repeated true, or
                        // an unfocused first callback, does not.
                        val gained = it.isFocused && !isFocused
                        isFocused = it.isFocused
                        if (gained) onFocusLaunch()
                    }
                    .onPreviewKeyEvent(onKeyEvent),
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = textColor),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
            )
        }
        // The trailing icon takes the text colour, onSurface, rather than the dimmer placeholder
        // colour.
        CompositionLocalProvider(LocalContentColor provides textColor) {
            trailingIcon?.invoke()
        }
    }
}

/**
 * Outlined form field in the TV theme's colours: the border and label turn primary on focus and
 * the error colour when [isError]; [supportingText] shows under the field.
 */
@Composable
fun TVOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean = true,
) {
    // The scheme is read once in composition and used for every colour slot below. Disabled text,
    // border and label use their normal colour at 38% alpha. The container is filled only while
    // the field is focused; it is transparent when unfocused, disabled or in error.
    val colorScheme = MaterialTheme.colorScheme
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        supportingText = supportingText,
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = MaterialTheme.shapes.small,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colorScheme.onSurface,
            unfocusedTextColor = colorScheme.onSurface,
            disabledTextColor = colorScheme.onSurface.copy(alpha = 0.38f),
            errorTextColor = colorScheme.onSurface,
            focusedContainerColor = colorScheme.surfaceVariant.copy(alpha = 0.4f),
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            errorContainerColor = Color.Transparent,
            cursorColor = colorScheme.primary,
            errorCursorColor = colorScheme.error,
            focusedBorderColor = colorScheme.primary,
            unfocusedBorderColor = colorScheme.border,
            disabledBorderColor = colorScheme.border.copy(alpha = 0.38f),
            errorBorderColor = colorScheme.error,
            focusedLabelColor = colorScheme.primary,
            unfocusedLabelColor = colorScheme.onSurfaceVariant,
            disabledLabelColor = colorScheme.onSurfaceVariant.copy(alpha = 0.38f),
            errorLabelColor = colorScheme.error,
            focusedPlaceholderColor = colorScheme.onSurfaceVariant,
            unfocusedPlaceholderColor = colorScheme.onSurfaceVariant,
            focusedSupportingTextColor = colorScheme.onSurfaceVariant,
            unfocusedSupportingTextColor = colorScheme.onSurfaceVariant,
            errorSupportingTextColor = colorScheme.error,
        ),
    )
}
