/*
 * Builds the profile and settings screen as one vertical list of SettingsRow items grouped under
 * section headers. Playback and system values come from ProfileViewModel flows, account data from
 * UserPreferences, and stream sources from the view model's configs. A row that edits a choice
 * only sets openSelector. The OptionSelector overlay then shows that setting's options and writes
 * the pick back through the matching view model setter. Every row holds a FocusRequester at its
 * flat index across all sections, so the screen can give focus back to the row that opened a
 * selector.
 */
package com.telleto.sflixtv.screens.profile

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AspectRatio
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.SkipNext
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.telleto.sflixtv.BuildConfig
import com.telleto.sflixtv.LocalTopBarPadding
import com.telleto.sflixtv.R
import com.telleto.sflixtv.ui.OptionSelector
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.device.isTvDevice

/**
 * One row of the profile screen: [iconTint] is read in composition, so it follows the theme.
 */
data class SettingsItem(
    val icon: ImageVector,
    val title: String,
    val subtitle: String?,
    val onClick: () -> Unit,
    val iconTint: @Composable () -> Color,
)

/**
 * A focusable settings row: tinted icon, title, optional subtitle and a chevron.
 */
@Composable
fun SettingsRow(
    icon: ImageVector,
    iconTint: Color,
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    /**
     * An unfocused row sits on surfaceVariant at 40% alpha. Focus makes the container fully opaque
     * and grows the row by 2%.
     */
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.02f),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
            focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            focusedContentColor = MaterialTheme.colorScheme.onSurface,
        ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(24.dp))
            // Weight 1 gives the text column all the width the two icons leave. The chevron stays
            // at the row's end, and long titles are cut with an ellipsis instead of pushing it
            // off.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null, empty or blank subtitle draws no second line, so the row is one line
                // tall. Otherwise the subtitle shows up to two lines.
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

/**
 * The account (user, provider, server), the playback and system settings ProfileViewModel holds,
 * the stream sources of `config/all`, switch server and log out. Up from the first row hands
 * focus to the app bar through [onFocusChanged].
 */
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onSwitchServer: () -> Unit,
    firstItemFocusRequester: FocusRequester,
    onFocusChanged: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // While the screen is composed, the system back press goes to onBack.
    BackHandler { onBack() }
    val context = LocalContext.current

    // Each setting is collected only while the lifecycle is at least started. A change in the view
    // model recomposes the screen and rebuilds the rows below with their new subtitles.
    val configs by viewModel.configs.collectAsStateWithLifecycle()
    val videoTimeout by viewModel.videoTimeoutSeconds.collectAsStateWithLifecycle()
    val bufferStrategy by viewModel.bufferStrategy.collectAsStateWithLifecycle()
    val autoplayNext by viewModel.autoplayNext.collectAsStateWithLifecycle()
    val startupScreen by viewModel.startupScreen.collectAsStateWithLifecycle()
    val safeAreaPadding by viewModel.safeAreaPadding.collectAsStateWithLifecycle()
    val epgInterval by viewModel.epgSyncInterval.collectAsStateWithLifecycle()

    // The selector being shown, and the row that opened it, which gets focus back when it closes.
    var openSelector by remember { mutableStateOf<SettingsSelector?>(null) }
    // It starts at 0. The effect at the end runs first with no selector open, so the first row
    // takes focus.
    var openerIndex by remember { mutableIntStateOf(0) }

    // These are read straight from UserPreferences each time the screen composes, not collected
    // from the view model.
    val user = UserPreferences.currentUser
    val provider = UserPreferences.currentProvider
    val server = UserPreferences.backendServer

    // Returns the label of the option marked selected among those the selector builds from the
    // current values. When none is marked, it falls back to the value passed in: a timeout of 45
    // with no option marked reads "45s".
    fun SettingsSelector.selectedLabel(value: Any): String =
        options(videoTimeout, bufferStrategy, startupScreen, safeAreaPadding, epgInterval)
            .firstOrNull { it.isSelected }?.label ?: value.toString()

    // Account rows. The user and provider rows have empty click actions but stay focusable. With
    // no user signed in, the first row has an empty title and no subtitle.
    val accountItems = listOf(
        SettingsItem(Icons.Outlined.Person, user?.name ?: "", user?.email, {}, { ProfileAccountPrimaryColor1() }),
        SettingsItem(Icons.Outlined.LiveTv, "Provider", provider?.name, {}, { ProfileAccountPrimaryColor2() }),
        SettingsItem(Icons.Outlined.Dns, "Switch Server", server.name, onSwitchServer, { ProfileAccountSecondaryColor3() }),
    )
    // Playback rows. Three of them open a selector, the autoplay row flips its flag in one click,
    // and the cache row clears without a selector.
    val playbackItems = listOf(
        SettingsItem(Icons.Outlined.Timer, SettingsSelector.TIMEOUT.title, SettingsSelector.TIMEOUT.selectedLabel("${videoTimeout}s"),
            { openSelector = SettingsSelector.TIMEOUT }, { MaterialTheme.colorScheme.tertiary }),
        SettingsItem(Icons.Outlined.Speed, SettingsSelector.BUFFER.title, SettingsSelector.BUFFER.selectedLabel(bufferStrategy),
            { openSelector = SettingsSelector.BUFFER }, { MaterialTheme.colorScheme.tertiary }),
        SettingsItem(Icons.Outlined.SkipNext, "Autoplay Next Episode", if (autoplayNext) "On" else "Off",
            { viewModel.setAutoplayNext(!autoplayNext) }, { MaterialTheme.colorScheme.tertiary }),
        SettingsItem(Icons.Outlined.AspectRatio, SettingsSelector.SAFE_AREA.title, SettingsSelector.SAFE_AREA.selectedLabel("${safeAreaPadding}dp"),
            { openSelector = SettingsSelector.SAFE_AREA }, { MaterialTheme.colorScheme.tertiaryContainer }),
        SettingsItem(Icons.Outlined.DeleteSweep, "Clear Playback Cache", "Remove the cached video data", {
            // The toast is shown as soon as this call returns, without reading any result from it.
            viewModel.clearPlaybackCache()
            Toast.makeText(context, "Playback cache cleared", Toast.LENGTH_SHORT).show()
        }, { MaterialTheme.colorScheme.tertiaryContainer }),
    )
    // System rows. The version row only displays BuildConfig.VERSION_NAME, and the logout row
    // shows the signed-in email under its title.
    val systemItems = listOf(
        SettingsItem(Icons.Outlined.Home, SettingsSelector.STARTUP.title, SettingsSelector.STARTUP.selectedLabel(startupScreen),
            { openSelector = SettingsSelector.STARTUP }, { MaterialTheme.colorScheme.secondary }),
        SettingsItem(Icons.Outlined.Sync, SettingsSelector.EPG_SYNC.title, SettingsSelector.EPG_SYNC.selectedLabel("${epgInterval}h"),
            { openSelector = SettingsSelector.EPG_SYNC }, { MaterialTheme.colorScheme.secondary }),
        SettingsItem(Icons.Outlined.Info, "App Version", BuildConfig.VERSION_NAME, {}, { MaterialTheme.colorScheme.secondary }),
        SettingsItem(Icons.AutoMirrored.Outlined.Logout, stringResource(R.string.logout), user?.email, onLogout,
            { MaterialTheme.colorScheme.error }),
    )
    // One row per stream source, titled by its name or by its configId when the name is null, with
    // the base URL as subtitle. A click does nothing beyond recording the opener index.
    val configItems = configs.map { config ->
        SettingsItem(Icons.Outlined.Cloud, config.name ?: config.configId, config.baseUrl, {}, { MaterialTheme.colorScheme.secondary })
    }
    // This order is the flat focus order. Account rows take indices 0 to 2, playback 3 to 7 and
    // system 8 to 11, and stream sources follow from 12.
    val sections = listOf(
        "Account" to accountItems,
        "Playback" to playbackItems,
        "System" to systemItems,
        "Stream Sources" to configItems,
    )

    // One requester per row in list order; the first is the one the app bar hands focus to.
    val total = sections.sumOf { it.second.size }
    // Keyed on the row count, so the list is rebuilt when the number of configs changes. For
    // example, two configs make total 14, the new list covers indices 0 to 13, and every requester
    // but the first is new.
    val focusRequesters = remember(total) {
        List(total) { if (it == 0) firstItemFocusRequester else FocusRequester() }
    }

    // On TV the content gets wider side padding. On any device, headers and rows are capped at
    // 720dp and centred by the list.
    val isTv = isTvDevice()
    val maxWidth: Dp = 720.dp
    val hPadding: Dp = if (isTv) 48.dp else 16.dp

    Box(modifier = Modifier.fillMaxSize()) {
        // The top padding adds 16dp to the app bar height from LocalTopBarPadding, so the first
        // header starts below the bar.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = LocalTopBarPadding.current + 16.dp, bottom = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // offset counts the rows of the sections already added. sectionOffset copies it for
            // each section because the item lambdas run later, when offset would hold the final
            // total.
            var offset = 0
            // A section with no rows, such as Stream Sources with no configs, gets no header and
            // leaves offset unchanged, so the indices stay aligned with focusRequesters.
            sections.forEach { (title, items) ->
                if (items.isEmpty()) return@forEach
                val sectionOffset = offset
                offset += items.size
                item(key = "header_$title") {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .widthIn(max = maxWidth)
                            .fillMaxWidth()
                            .padding(start = hPadding, end = hPadding, top = 16.dp, bottom = 8.dp),
                    )
                }
                // Keys are positional within a section, so a stream-source row is keyed by its
                // index, not by its config.
                itemsIndexed(items, key = { index, _ -> "${title}_$index" }) { index, item ->
                    val focusIndex = sectionOffset + index
                    // The click stores focusIndex as openerIndex before running the item's action.
                    // When a selector this row opened closes, focus comes back here.
                    SettingsRow(
                        icon = item.icon,
                        iconTint = item.iconTint(),
                        title = item.title,
                        subtitle = item.subtitle,
                        onClick = {
                            openerIndex = focusIndex
                            item.onClick()
                        },
                        modifier = Modifier
                            .widthIn(max = maxWidth)
                            .padding(horizontal = hPadding, vertical = 4.dp)
                            .focusRequester(focusRequesters[focusIndex])
                            .then(
                                if (focusIndex == 0) {
                                    // Only the first row gets this handler. Up on key down is
                                    // consumed and reported through onFocusChanged, so the focus
                                    // search does not move. Key up passes through.
                                    Modifier.onPreviewKeyEvent { event ->
                                        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                                            onFocusChanged()
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                } else {
                                    Modifier
                                }
                            ),
                    )
                }
            }
        }

        // The open selector is read once into a local, so the title, the options and the when
        // below all see the same value.
        val selector = openSelector
        // With no selector open, the overlay is hidden and gets an empty title and option list.
        OptionSelector(
            visible = selector != null,
            title = selector?.title ?: "",
            options = selector?.options(videoTimeout, bufferStrategy, startupScreen, safeAreaPadding, epgInterval).orEmpty(),
            onOptionSelected = { value ->
                when (selector) {
                    // Numeric settings take the option value as an Int, and a value that does not
                    // parse is dropped. For example, "30" sets 30 seconds, a non-number sets
                    // nothing, and the selector closes either way.
                    SettingsSelector.TIMEOUT -> value.toIntOrNull()?.let { viewModel.setVideoTimeoutSeconds(it) }
                    // Buffer and startup store the option's value string as it is.
                    SettingsSelector.BUFFER -> viewModel.setBufferStrategy(value)
                    SettingsSelector.STARTUP -> viewModel.setStartupScreen(value)
                    SettingsSelector.SAFE_AREA -> value.toIntOrNull()?.let { viewModel.setSafeAreaPadding(it) }
                    SettingsSelector.EPG_SYNC -> value.toIntOrNull()?.let { viewModel.setEpgSyncInterval(it) }
                    null -> {}
                }
                openSelector = null
            },
            onDismiss = { openSelector = null },
        )
        // The first row takes focus when the screen opens, and the row that opened a selector
        // gets it back once the selector closes.
        LaunchedEffect(selector) {
            // getOrNull skips the request when openerIndex is past the current list. runCatching
            // drops the exception requestFocus throws when the row's requester is not attached,
            // for example when the row is scrolled out of the lazy list.
            if (selector == null) runCatching { focusRequesters.getOrNull(openerIndex)?.requestFocus() }
        }
    }
}
