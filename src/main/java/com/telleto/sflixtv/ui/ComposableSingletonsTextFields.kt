/*
 * Holds reusable composable lambdas for field labels, placeholders and supporting text, plus one
 * lambda that lays out a demo column of TV text fields. The demo lambda keeps its own state with
 * remember: a search query, a username, and a too-short flag that the username's change handler
 * updates. It passes the stored label lambdas into its TVOutlinedTextField calls. The getters at
 * the end expose each stored lambda to other code.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

/**
 * Each lambda below is created once, when this object initializes, and is then reused rather than
 * rebuilt on every composition.
 */
public object `ComposableSingletons$TextFieldsKt` {
    private var usernameLabel: @Composable () -> Unit = {
        Text("Username", style = MaterialTheme.typography.bodyMedium)
    }
    private var usernamePlaceholder: @Composable () -> Unit = {
        Text("Enter username", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    /**
     * Shown under the username field only while the username is shorter than three characters.
     */
    private var usernameTooShortText: @Composable () -> Unit = {
        Text(
            "Username must be at least 3 characters",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
    private var focusedLabel: @Composable () -> Unit = {
        Text(
            "Focused Field",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    private var disabledLabel: @Composable () -> Unit = {
        Text("Disabled Field", style = MaterialTheme.typography.bodyMedium)
    }
    private var errorLabel: @Composable () -> Unit = {
        Text(
            "Error Field",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    private var errorSupportingText: @Composable () -> Unit = {
        Text(
            "This field has an error",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
    /**
     * usernameTooShort starts false and is recomputed only when the username changes, so the
     * initial "Sample text" is never checked on first display.
     */
    private var textFieldsPreview: @Composable () -> Unit = {
        val searchQuery = remember { mutableStateOf("") }
        val username = remember { mutableStateOf("Sample text") }
        val usernameTooShort = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Reading the state value here lets a change to the query trigger recomposition, so
            // TVSearchField receives the new text.
            val searchText = searchQuery.value
            val onSearchTextChanged = { value: String ->
                searchQuery.value = value
            }
            TVSearchField(
                searchText,
                onSearchTextChanged,
                Modifier.fillMaxWidth(),
                "Search movies and shows...",
                onSearch = {
                    val value = "Searching for: " + searchQuery.value
                    println(value)
                }
            )

            val usernameText = username.value
            // Sets the text and the flag in the same call so they stay consistent. For "ab" the
            // length is 2, and 2 < 3, so the flag becomes true. For "abc" the length is 3, so the
            // flag becomes false.
            val onUsernameChanged = { value: String ->
                username.value = value
                usernameTooShort.value = value.length < 3
            }
            TVOutlinedTextField(
                value = usernameText,
                onValueChange = onUsernameChanged,
                modifier = Modifier.fillMaxWidth(),
                label = usernameLabel,
                placeholder = usernamePlaceholder,
                supportingText = if (usernameTooShort.value) usernameTooShortText else null,
                isError = usernameTooShort.value,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                )
            )
            // The remaining fields pass literal values and handlers that ignore their input, so
            // their text stays fixed. They show only the label, disabled and error appearances.
            TVOutlinedTextField(
                value = "Focused field example",
                onValueChange = { input: String -> },
                modifier = Modifier.fillMaxWidth(),
                label = focusedLabel
            )
            TVOutlinedTextField(
                value = "Disabled field",
                onValueChange = { input: String -> },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                label = disabledLabel
            )
            TVOutlinedTextField(
                value = "Er",
                onValueChange = { input: String -> },
                modifier = Modifier.fillMaxWidth(),
                label = errorLabel,
                supportingText = errorSupportingText,
                isError = true
            )
        }
    }

    /**
     * Each getter returns the instance held in its matching field instead of building a new lambda
     * per call.
     */
    fun `getLambda$_1249557572$app_release`(): @Composable () -> Unit {
        return errorSupportingText
    }

    fun `getLambda$_1697624404$app_release`(): @Composable () -> Unit {
        return disabledLabel
    }

    fun `getLambda$_486230732$app_release`(): @Composable () -> Unit {
        return usernameLabel
    }

    fun `getLambda$_898049875$app_release`(): @Composable () -> Unit {
        return errorLabel
    }

    fun `getLambda$1225047635$app_release`(): @Composable () -> Unit {
        return usernamePlaceholder
    }

    fun `getLambda$1797768363$app_release`(): @Composable () -> Unit {
        return focusedLabel
    }

    fun `getLambda$612764894$app_release`(): @Composable () -> Unit {
        return usernameTooShortText
    }

    fun `getLambda$744681574$app_release`(): @Composable () -> Unit {
        return textFieldsPreview
    }
}
