/*
 * Shows the app logo image with a localized accessibility description, plus a preview that renders
 * it with the default modifier.
 */
package com.telleto.sflixtv.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.telleto.sflixtv.R

@Composable
fun AppLogo(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.sflixtv_logo),
        contentDescription = stringResource(R.string.logo_description),
        modifier = modifier.wrapContentSize(),
    )
}

@Preview()
@Composable
fun AppLogoPreview() {
    AppLogo()
}
