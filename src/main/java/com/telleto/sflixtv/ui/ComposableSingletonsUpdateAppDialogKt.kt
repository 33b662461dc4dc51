/*
 * Holds eight composable lambdas as fields of one object, so each is built once when the object
 * first loads and the same instance is used on every access. Four take a RowScope receiver and
 * show either the release-notes or the later string as text. The other four draw UpdateAppDialog
 * with sampleRelease and empty callbacks, alternating showLater between true and false.
 */
@file:OptIn(ExperimentalTvMaterial3Api::class)

package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import com.telleto.sflixtv.R

// Shared composable lambdas for the update dialog's button labels and its previews.
internal object ComposableSingletonsUpdateAppDialogKt {
    /**
     * fillMaxWidth plus TextAlign.Center centers the release-notes label across the whole row
     * instead of sizing the text to its content.
     */
    internal val lambda_2143323592: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(id = R.string.update_release_notes), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }

    /**
     * Same label with no width or alignment, so the text takes only its own width within the row.
     */
    internal val lambda_1571428655: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(id = R.string.update_release_notes))
        }

    internal val lambda_1076242323: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(id = R.string.update_later))
        }

    /**
     * Centered full-width form of the later label, built like lambda_2143323592.
     */
    internal val lambda_813112164: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(id = R.string.update_later), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }

    internal val lambda_1195460945: @Composable () -> Unit =
        @Composable {
            // Both callbacks are empty, so pressing either button here does nothing.
            UpdateAppDialog(
                release = sampleRelease,
                showLater = true,
                onUpdate = {},
                onLater = {},
            )
        }

    internal val lambda_239525819: @Composable () -> Unit =
        @Composable {
            // showLater false renders the dialog without the later choice.
            UpdateAppDialog(
                release = sampleRelease,
                showLater = false,
                onUpdate = {},
                onLater = {},
            )
        }

    /**
     * Arguments match lambda_1195460945 exactly.
     */
    internal val lambda_1878885489: @Composable () -> Unit =
        @Composable {
            UpdateAppDialog(
                release = sampleRelease,
                showLater = true,
                onUpdate = {},
                onLater = {},
            )
        }

    /**
     * Arguments match lambda_239525819 exactly.
     */
    internal val lambda_1650275483: @Composable () -> Unit =
        @Composable {
            UpdateAppDialog(
                release = sampleRelease,
                showLater = false,
                onUpdate = {},
                onLater = {},
            )
        }
}
