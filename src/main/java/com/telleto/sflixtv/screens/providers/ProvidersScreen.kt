/*
 * Shows the list of providers for the user to pick from. It switches on the view model's state
 * stream between a loading view, the provider list, and an error view with retry. ProvidersScreen
 * collects the state and passes the list to ProvidersContent. That lays the list out as one
 * centered horizontal row on TV devices, or as an adaptive grid elsewhere, with sizes chosen per
 * device. Each entry is a ProviderCard, which draws a white border while focused and shows
 * unavailable providers greyed with a lock. A click on an available provider goes to the caller's
 * onProviderClick, while an unavailable one only raises a toast.
 */
package com.telleto.sflixtv.screens.providers

import android.widget.Toast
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.telleto.sflixtv.R
import com.telleto.sflixtv.model.film.Provider
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.FullScreenError
import com.telleto.sflixtv.ui.FullScreenLoading
import com.telleto.sflixtv.ui.ProviderAvatar
import com.telleto.sflixtv.utils.device.isTvDevice
import com.telleto.sflixtv.utils.network.NetworkErrorMapper

/**
 * Entry point for the providers screen, with the view model supplied by Hilt unless a caller
 * passes one; onProviderClick fires only for providers whose available flag is true.
 */
@Composable
fun ProvidersScreen(
    viewModel: ProvidersViewModel = hiltViewModel(),
    onProviderClick: (Provider) -> Unit,
) {
    // Loading is the initial value so the spinner shows before the flow's first emission, and
    // collection follows the lifecycle so it pauses while the screen is not at least started.
    val state by viewModel.state.collectAsStateWithLifecycle(initialValue = ProvidersViewModel.State.Loading)
    val context = LocalContext.current

    // Remembered so the same requester survives recompositions; it is attached to the TV row in
    // ProvidersContent and focused from here.
    val focusRequester = remember { FocusRequester() }

    Box(modifier = Modifier.fillMaxSize()) {
        when (val s = state) {
            is ProvidersViewModel.State.Loading -> {
                FullScreenLoading()
            }

            is ProvidersViewModel.State.SuccessLoading -> {
                ProvidersContent(
                    onProviderClick = onProviderClick,
                    providers = s.providers,
                    focusRequester = focusRequester
                )
                // Runs after the row has been composed with the requester attached, once per
                // distinct success state, so focus lands on the list when it first appears instead
                // of on every recomposition; only the TV branch attaches the requester, hence the
                // device check.
                if (isTvDevice()) LaunchedEffect(s) { focusRequester.requestFocus() }
            }

            is ProvidersViewModel.State.FailedLoading -> {
                val error = s.error
                FullScreenError(
                    error = error,
                    onRetry = { viewModel.getProviders() }
                )
                // Resolved during composition so the effect below can use the message without
                // calling the mapper inside the coroutine.
                val errorMessage = NetworkErrorMapper.getMessage(error)
                // Keyed on the failed state so the toast shows once per failure, not on each
                // recomposition; a later failure that is not equal to this state restarts it.
                LaunchedEffect(s) {
                    Toast.makeText(
                        context,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}

/**
 * Stateless layout of the provider list; it picks paddings, title size and card size from the
 * device type and leaves focus to the passed requester.
 */
@Composable
fun ProvidersContent(
    onProviderClick: (Provider) -> Unit,
    providers: List<Provider>,
    focusRequester: FocusRequester
) {
    val context = LocalContext.current
    // This one resource value is used three ways: as the gap between column children, as the TV
    // row's side padding, and as the grid's padding and gaps.
    val padding = dimensionResource(R.dimen.providers_spacing)
    val isTv = isTvDevice()
    // On TV: 140dp padding on all sides and 130dp cards; elsewhere: 16dp sides, 100dp top and
    // bottom, and 80dp cards.
    val horizontalPadding = if (isTv) 140.dp else 16.dp
    val verticalPadding = if (isTv) 140.dp else 100.dp
    val cardSize = if (isTv) 130.dp else 80.dp

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding
            ),
        verticalArrangement = Arrangement.spacedBy(padding)
    ) {

        Text(
            text = stringResource(R.string.providers_choose_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = if (isTv) 30.sp else 22.sp,
                textAlign = TextAlign.Center
            )
        )

        // TV shows a single centered row for remote navigation; other devices get a scrolling
        // grid.
        if (isTv) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusRequester(focusRequester),
                horizontalArrangement = Arrangement.Center,
                contentPadding = PaddingValues(horizontal = padding, vertical = 0.dp)
            ) {
                // Items are keyed by name, so names in the list must be unique, since lazy layouts
                // reject a repeated key.
                items(providers, key = { it.name }) { provider ->
                    ProviderCard(
                        provider = provider,
                        cardSize = cardSize,
                        onItemClick = {
                            if (provider.available) {
                                // Only available providers reach the caller; locked ones fall
                                // through to the toast below.
                                onProviderClick(provider)
                            } else {
                                // Shows the provider's restriction reason, or a fixed fallback
                                // text when it has none.
                                Toast.makeText(
                                    context,
                                    "${provider.restrictionReason ?: "This provider is unavailable"}",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        },
                        onItemFocus = { }
                    )
                }
            }
        } else {
            // Each column must be at least the card size plus 32dp. With 80dp cards that is 112dp,
            // so a 328dp content width (a 360dp screen less 16dp per side) fits two columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 32.dp + cardSize),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = padding),
                horizontalArrangement = Arrangement.spacedBy(padding),
                verticalArrangement = Arrangement.spacedBy(padding)
            ) {
                // Same name-keyed items and click rule as the TV row above.
                items(providers, key = { it.name }) { provider ->
                    ProviderCard(
                        provider = provider,
                        cardSize = cardSize,
                        onItemClick = {
                            if (provider.available) {
                                onProviderClick(provider)
                            } else {
                                Toast.makeText(
                                    context,
                                    "${provider.restrictionReason ?: "This provider is unavailable"}",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        },
                        onItemFocus = { }
                    )
                }
            }
        }
    }
}

/**
 * One provider tile: a square image or avatar box above a single-line name. The whole column is
 * focusable and clickable, and onItemFocus fires each time it gains focus.
 */
@Composable
fun ProviderCard(
    provider: Provider,
    cardSize: Dp = 130.dp,
    onItemClick: () -> Unit,
    onItemFocus: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Per-card focus highlight, remembered so it survives recomposition; transparent keeps the 2dp
    // border's space without showing it.
    var borderColor by remember { mutableStateOf(Color.Transparent) }

    // The 8dp padding comes before the border in the chain, so the border is drawn inside the
    // padded area and neighbouring cards keep a gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(8.dp)
            .border(2.dp, borderColor)
            .onFocusChanged { focusState ->
                borderColor = if (focusState.isFocused) Color.White else Color.Transparent
                if (focusState.isFocused) onItemFocus()
            }
            .clickable { onItemClick() }
            .focusable(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fixed square of cardSize, filled with the theme background, then padded and clipped to
        // 12dp rounded corners for its content.
        Box(
            modifier = Modifier
                .size(cardSize)
                .background(MaterialTheme.colorScheme.background)
                .padding(8.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // An avatar takes priority over a logo; the image path is used only when avatar is
            // null.
            if (provider.avatar != null) {
                // Larger cards get larger avatar text: a 130dp TV card gives 54sp and an 80dp
                // phone card gives 36sp.
                val avatarFontSize = if (cardSize >= 120.dp) 54.sp else 36.sp
                ProviderAvatar(
                    avatar = provider.avatar,
                    modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                    fontSize = avatarFontSize
                )
            } else {
                // A null logo falls back to the bundled app logo as the image model; the default
                // provider drawable shows while loading.
                AsyncImage(
                    model = provider.logo ?: R.drawable.sflixtv_logo,
                    contentDescription = "${provider.name} logo",
                    modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent { drawContent() },
                    placeholder = painterResource(R.drawable.ic_provider_default_logo),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // Unavailable providers get a lock prefix and grey text. The name is cut to one line with
        // an ellipsis so all cards keep the same height.
        Text(
            text = if (provider.available) provider.name else "🔒 ${provider.name}",
            modifier = Modifier
                .padding(top = 8.dp, bottom = 4.dp)
                .fillMaxWidth(),
            color = if (provider.available) Color.White else Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Design-time preview at a 1920 by 1080 TV size. It has two available providers with logo URLs and
 * one unavailable provider with no logo and a restriction reason, so both card styles appear.
 */
@Preview("Tv", device = "spec:width=1920dp,height=1080dp,dpi=160,isRound=false",)
@Composable
fun ProvidersContentPreview() {
    SflixTvTheme{
        ProvidersContent(
            onProviderClick = { },
            providers = listOf(
                Provider(
                    name = "SFlix",
                    logo = "https://sflix.ps/images/logo.png",
                    description = "Stream movies and TV shows from SFlix.",
                    available = true
                ),
                Provider(
                    name = "ShowBox",
                    logo = null,
                    description = "Premium movies and TV shows streaming.",
                    available = false,
                    restrictionReason = "Postponed"
                ),
                Provider(
                    name = "CuevanaLatino",
                    logo = "https://cuevanacdn.mx/wp-content/uploads/2021/06/logo.png",
                    description = null,
                    available = true
                ),
            ),
            focusRequester = remember { FocusRequester() },
        )
    }
}
