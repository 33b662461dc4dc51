/*
 * Renders a screen for choosing a backend server: one card per server, in a horizontal row on TV
 * devices and in an adaptive grid elsewhere. The stateful entry point collects the server list and
 * the stored choice from flows, then passes plain values to a stateless content composable.
 * Picking a card first stores the server through UserPreferences, then calls the caller's
 * callback. Each card tracks its own focus to choose its border colour.
 */
package com.telleto.sflixtv.screens.servers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dns
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.R
import com.telleto.sflixtv.api.BackendServer
import com.telleto.sflixtv.api.BackendServers
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.utils.UserPreferences
import com.telleto.sflixtv.utils.device.isTvDevice

@Composable
fun ServerSelectionScreen(onServerSelected: (BackendServer) -> Unit) {
    // Both flows are collected with the lifecycle, so the screen recomposes whenever the server
    // list or the stored server changes.
    val servers by BackendServers.serversFlow.collectAsStateWithLifecycle()
    val selected by UserPreferences.backendServerFlow.collectAsStateWithLifecycle()

    // The wrapping lambda saves the choice before notifying the caller, so anything the caller
    // does next already sees the new value in backendServerFlow.
    ServerSelectionContent(
        servers = servers,
        selectedServer = selected,
        onServerSelected = { server ->
            UserPreferences.setBackendServer(server)
            onServerSelected(server)
        }
    )
}

/**
 * Marks the current choice by comparing ids only, so a server is shown as selected whenever its id
 * equals selectedServer.id, even if its other fields differ.
 */
@Composable
internal fun ServerSelectionContent(
    servers: List<BackendServer>,
    selectedServer: BackendServer,
    onServerSelected: (BackendServer) -> Unit
) {
    // A single requester is attached to whichever layout is shown below and is used only to give
    // the list initial focus.
    val focusRequester = remember { FocusRequester() }
    val isTv = isTvDevice()
    val spacing = dimensionResource(R.dimen.providers_spacing)
    val horizontalPadding = if (isTv) 140.dp else 16.dp
    val verticalPadding = if (isTv) 140.dp else 24.dp
    // Sets the side of the square logo box, not the width of the whole card.
    val cardWidth = if (isTv) 130.dp else 80.dp

    // Keyed on servers, so this reruns whenever the list changes. Focus is requested only once
    // there is something to focus, and runCatching absorbs the exception requestFocus throws if
    // the requester is not yet attached.
    LaunchedEffect(servers) {
        if (servers.isNotEmpty()) {
            runCatching { focusRequester.requestFocus() }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Choose your server",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = if (isTv) 30.sp else 22.sp,
                textAlign = TextAlign.Center
            )
        )

        if (isTv) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusRequester(focusRequester),
                contentPadding = PaddingValues(horizontal = spacing, vertical = 0.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // Keys tie each card's remembered focus state to its server id across list
                // changes. Ids must be unique, because lazy layouts reject duplicate keys.
                items(servers, key = { it.id }) { server ->
                    ServerCard(
                        server = server,
                        selected = server.id == selectedServer.id,
                        cardSize = cardWidth,
                        onClick = { onServerSelected(server) }
                    )
                }
            }
        } else {
            // The minimum cell width is cardWidth plus 32dp, which is 112dp on non-TV devices. The
            // grid fits as many columns of at least that width as it can: ignoring spacing, 400dp
            // of width gives three columns of about 133dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(cardWidth + 32.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(focusRequester),
                contentPadding = PaddingValues(vertical = spacing),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalArrangement = Arrangement.spacedBy(spacing)
            ) {
                items(servers, key = { it.id }) { server ->
                    ServerCard(
                        server = server,
                        selected = server.id == selectedServer.id,
                        cardSize = cardWidth,
                        onClick = { onServerSelected(server) }
                    )
                }
            }
        }
    }
}

@Composable
private fun ServerCard(
    server: BackendServer,
    selected: Boolean,
    cardSize: Dp,
    onClick: () -> Unit
) {
    // Remembered per lazy item, so with the id keys the flag follows its server.
    var isFocused by remember { mutableStateOf(false) }
    // Focus outranks selection: the stored server shows primary only while it is not focused, and
    // white when it is.
    val borderColor = when {
        isFocused -> Color.White
        selected -> MaterialTheme.colorScheme.primary
        else -> Color.Transparent
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(8.dp)
            .border(width = 2.dp, color = borderColor)
            .onFocusChanged { isFocused = it.hasFocus }
            .clickable(onClick = onClick)
            .focusable(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The first background fills the whole box. After the 8dp inset, a second rounded layer is
        // drawn, tinted with 14% primary only for the selected server.
        Box(
            modifier = Modifier
                .size(cardSize)
                .background(MaterialTheme.colorScheme.background)
                .padding(8.dp)
                .let {
                    val bgColor = if (selected) {
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)
                    } else {
                        MaterialTheme.colorScheme.background
                    }
                    it.background(bgColor, RoundedCornerShape(12.dp))
                },
            contentAlignment = Alignment.Center
        ) {
            val logoUrl = server.iconUrl
            // A null or blank icon URL falls back to the generic server icon instead of loading an
            // image.
            if (!logoUrl.isNullOrBlank()) {
                AsyncImage(
                    model = logoUrl,
                    contentDescription = "${server.name} logo",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                // The icon scales with the card: a TV card of 130dp passes the 120dp threshold and
                // gets 54dp, while an 80dp mobile card gets 36dp.
                Icon(
                    imageVector = Icons.Default.Dns,
                    contentDescription = null,
                    modifier = Modifier.size(if (cardSize >= 120.dp) 54.dp else 36.dp),
                    tint = if (selected) MaterialTheme.colorScheme.primary else Color.White
                )
            }
        }

        // Long names are cut to one line with an ellipsis, so every card keeps the same height.
        Text(
            text = server.name,
            modifier = Modifier
                .padding(top = 8.dp, bottom = 4.dp)
                .fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Both previews use the stateful screen, so they read from the live BackendServers and
 * UserPreferences flows, and their empty callback ignores the choice.
 */
@Preview(name = "TV - Servers", device = "spec:width=1280dp,height=720dp,dpi=280")
@Composable
private fun ServerSelectionScreenTvPreview() {
    SflixTvTheme {
        ServerSelectionScreen { }
    }
}

@Preview(name = "Mobile - Servers", showBackground = true)
@Composable
private fun ServerSelectionScreenMobilePreview() {
    SflixTvTheme {
        ServerSelectionScreen { }
    }
}
