/*
 * Shows a modal update offer: a title, a message, the installed and offered version names,
 * optional release notes and up to three buttons. The only local state is whether the notes are
 * open. It lives in remember, so it starts closed each time the dialog enters composition. Focus
 * goes to the Update button once the dialog content appears. The same focus requester is attached
 * in both the TV row and the stacked layout, so either layout has a focus target.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.BuildConfig
import com.telleto.sflixtv.R
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * A newer release of the app as the update dialog shows it: its version name and its release
 * notes, already cleaned into display lines joined by newlines.
 */
data class UpdateRelease(
    val version: String,
    val notes: String,
)

/**
 * Release the dialog previews show.
 */
internal val sampleRelease = UpdateRelease(
    version = "5.9.0",
    notes = "New\n•  Faster home screen\n•  Subtitle size setting\n\nFixes\n•  Player resumes at the right position",
)

/**
 * Offers [release] against the installed version. Update calls [onUpdate]; the release-notes
 * button shows or hides the notes; Later, shown only with [showLater], calls [onLater], and so
 * does back then. Without [showLater] the update cannot be put off, so back does nothing. On TV
 * the buttons sit in a row, elsewhere they are stacked at full width.
 */
@Composable
fun UpdateAppDialog(
    release: UpdateRelease,
    showLater: Boolean,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
) {
    /**
     * Read once per composition; it picks the dialog width, the button layout and whether the
     * Update label stretches across its button.
     */
    val isTv = isTvDevice()
    var showNotes by remember { mutableStateOf(false) }
    val updateFocusRequester = remember { FocusRequester() }

    /**
     * Dismiss requests reach onLater only with showLater, and dismissOnBackPress follows the same
     * flag. A tap outside never dismisses, so without showLater only the caller can remove the
     * dialog.
     */
    Dialog(
        onDismissRequest = { if (showLater) onLater() },
        properties = DialogProperties(
            dismissOnBackPress = showLater,
            dismissOnClickOutside = false,
        ),
    ) {
        // Runs once, when the dialog content first composes. runCatching keeps a failed focus
        // request, for example one made before the button is attached, from throwing out of the
        // effect.
        LaunchedEffect(Unit) {
            runCatching { updateFocusRequester.requestFocus() }
        }
        // TV gets a 520 dp card and other devices a 320 dp one. Padding comes after background, so
        // the surface colour and shape also cover the padded area.
        Column(
            modifier = Modifier
                .width(if (isTv) 520.dp else 320.dp)
                .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.large)
                .padding(MaterialTheme.spacing.large),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        ) {
            Text(
                text = stringResource(R.string.update_title),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(R.string.update_message),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The installed version comes from BuildConfig and the offered one from release, as
            // given. Nothing here compares them, so an equal or older version is shown the same
            // way.
            VersionLine(stringResource(R.string.update_current_version_label), BuildConfig.VERSION_NAME)
            VersionLine(stringResource(R.string.update_new_version_label), release.version)
            // Blank notes never render, so for a release without notes the notes button flips
            // state with no visible change.
            if (showNotes && release.notes.isNotBlank()) {
                // Capped at 200 dp and scrollable, so long notes cannot push the buttons out of
                // the card.
                Text(
                    text = release.notes,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 200.dp)
                        .verticalScroll(rememberScrollState())
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f), MaterialTheme.shapes.small)
                        .padding(MaterialTheme.spacing.small),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            // Defined once so both layouts share the same focus requester and click handler. The
            // stacked layout passes fillMaxWidth, and there the label also stretches, so
            // TextAlign.Center centres it across the button.
            val updateButton: @Composable (Modifier) -> Unit = { modifier ->
                Button(onClick = onUpdate, modifier = modifier.focusRequester(updateFocusRequester)) {
                    Text(
                        text = stringResource(R.string.update),
                        modifier = if (isTv) Modifier else Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // TV puts the buttons side by side; other devices stack them at full width.
            if (isTv) {
                Row(
                    modifier = Modifier.padding(top = MaterialTheme.spacing.small),
                    horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
                ) {
                    // Update comes first, so it is the leftmost button and the one focus starts
                    // on.
                    updateButton(Modifier)
                    // Flips showNotes, which adds or removes the notes text above on the next
                    // recomposition.
                    Button(
                        onClick = { showNotes = !showNotes },
                        content = ComposableSingletonsUpdateAppDialogKt.lambda_1571428655,
                    )
                    // Without showLater there is no Later button, which matches the back press
                    // doing nothing.
                    if (showLater) {
                        Button(onClick = onLater, content = ComposableSingletonsUpdateAppDialogKt.lambda_1076242323)
                    }
                }
            } else {
                Column(
                    modifier = Modifier.padding(top = MaterialTheme.spacing.small),
                    verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
                ) {
                    // Stacked layout: Update sits on top and is the focus target, as in the row.
                    updateButton(Modifier.fillMaxWidth())
                    Button(
                        onClick = { showNotes = !showNotes },
                        modifier = Modifier.fillMaxWidth(),
                        content = ComposableSingletonsUpdateAppDialogKt.lambda_2143323592,
                    )
                    if (showLater) {
                        Button(
                            onClick = onLater,
                            modifier = Modifier.fillMaxWidth(),
                            content = ComposableSingletonsUpdateAppDialogKt.lambda_813112164,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Puts one label and its value on a row. The value is bold in onSurface against the muted label,
 * so the version numbers stand out.
 */
@Composable
private fun VersionLine(label: String, version: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = version,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}
