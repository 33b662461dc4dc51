/*
 * Draws the sign-in screen from AuthViewModel's state. A pairing code is requested on open, and
 * then a loader, the code with the address to enter it at, an error, or the signed-in name is
 * shown. Each state change moves focus to the one main button, and on Success the screen calls
 * onLoginSuccess once. The current backend server from UserPreferences supplies the address and
 * the label of the switch button, and the Google button hands its ID token to the view model.
 */
package com.telleto.sflixtv.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.api.ApiConfig
import com.telleto.sflixtv.theme.spacing
import com.telleto.sflixtv.ui.AppLogo
import com.telleto.sflixtv.ui.CircularLoadingIndicator
import com.telleto.sflixtv.ui.GoogleLoginButton
import com.telleto.sflixtv.utils.UserPreferences

/**
 * Sign-in: a pairing code and the address where the user enters it, checked by [AuthViewModel]
 * until it is approved or expires; Google sign-in; and a way back to the server choice.
 */
@Composable
fun AuthScreen(
    onLoginSuccess: () -> Unit,
    onSwitchServer: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // Collected only while the lifecycle is started; each new state recomposes the screen and
    // restarts the state effect below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Changing the server recomposes the address and the label of the switch button.
    val server by UserPreferences.backendServerFlow.collectAsStateWithLifecycle()
    val primaryFocusRequester = remember { FocusRequester() }
    // Saved with the entry, so returning to this screen after signing in doesn't sign in again.
    var successHandled by rememberSaveable { mutableStateOf(false) }

    // A code is asked for as soon as the screen opens.
    LaunchedEffect(Unit) {
        // Reads the view model's current value when the screen enters composition. Only Idle asks
        // for a code, so a view model that kept a code or an error keeps showing it.
        if (viewModel.state.value is AuthViewModel.AuthState.Idle) viewModel.generateAuthCode()
    }

    LaunchedEffect(state) {
        if (state is AuthViewModel.AuthState.Success && !successHandled) {
            // Set before the callback runs, so a later run of this effect in the same entry does
            // not call the callback twice.
            successHandled = true
            onLoginSuccess()
        }
        // The button of the new state may not be attached yet; then focus stays where it is.
        runCatching { primaryFocusRequester.requestFocus() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(MaterialTheme.spacing.xLarge),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 640.dp),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppLogo()
            Text(
                text = stringResource(R.string.sign_in),
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
            )

            // Idle also shows the loader, because the effect above turns Idle into a code request.
            when (val s = state) {
                is AuthViewModel.AuthState.Idle,
                is AuthViewModel.AuthState.Loading -> CircularLoadingIndicator()

                is AuthViewModel.AuthState.CodeGenerated -> {
                    Text(
                        text = "On your phone or computer, go to",
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center,
                    )
                    // The address is built from the current server's base URL, so it follows a
                    // server switch.
                    Text(
                        text = ApiConfig.authUrl(server.baseUrl),
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.primary,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = "and enter this code:",
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = s.code,
                        style = MaterialTheme.typography.displayMedium,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 8.sp,
                    )
                    // The regenerate and generate buttons take the same focus requester; only one
                    // of them is in the composition at a time, because the branches exclude each
                    // other.
                    Button(
                        onClick = { viewModel.generateAuthCode() },
                        modifier = Modifier.focusRequester(primaryFocusRequester),
                    ) {
                        Text(text = stringResource(R.string.regenerate_code))
                    }
                }

                is AuthViewModel.AuthState.Error -> {
                    Text(
                        text = s.message,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                    )
                    Button(
                        onClick = { viewModel.generateAuthCode() },
                        modifier = Modifier.focusRequester(primaryFocusRequester),
                    ) {
                        Text(text = stringResource(R.string.generate_code))
                    }
                }

                is AuthViewModel.AuthState.Success -> Text(
                    text = s.user.name,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Whatever the token leads to, this screen calls onLoginSuccess only from the
                // Success state above.
                GoogleLoginButton(onGoogleIdToken = { viewModel.handleGoogleIdToken(it) })
                Text(text = stringResource(R.string.continue_with_google))
            }

            Button(onClick = onSwitchServer) {
                Text(text = "Switch server (${server.name})")
            }
        }
    }
}
