package com.telleto.sflixtv.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R

/**
 * Button with a play icon and optional [title], falling back to
 * [R.string.movie_trailer] when [title] is null. The button does not grow on focus or press.
 */
@Composable
fun NextEpisodeButton(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
  title: String? = null,
) {
  // All four scale states are pinned to 1f, including both disabled ones, so the button keeps the
  // same size whether enabled or not.
  Button(
    onClick = onClick,
    modifier = modifier,
    scale =
      ButtonDefaults.scale(
        focusedScale = 1f,
        pressedScale = 1f,
        disabledScale = 1f,
        focusedDisabledScale = 1f,
      ),
  ) {
    // The icon has no description because the label beside it names the action.
    Icon(Icons.Outlined.PlayArrow, contentDescription = null)
    Spacer(Modifier.size(2.dp))
    Text(
      text = title ?: stringResource(R.string.movie_trailer),
      style = MaterialTheme.typography.titleSmall,
    )
  }
}
