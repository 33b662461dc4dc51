/*
 * Entry activity: it shows the splash screen, starts one update check, and draws App with the
 * launch intent's data URI. Over App it draws the update state: the offer dialog, a download
 * percentage or an installing note. onResume lets a permission-blocked update continue.
 */
package com.telleto.sflixtv.activities.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Text
import com.telleto.sflixtv.R
import com.telleto.sflixtv.activities.main.MainViewModel.UpdateState
import com.telleto.sflixtv.app.App
import com.telleto.sflixtv.theme.SflixTvTheme
import com.telleto.sflixtv.ui.UpdateAppDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library expects.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // The view model outlives recreation, so a restored activity skips the check and keeps any
        // offer already shown.
        if (savedInstanceState == null) viewModel.checkUpdates()
        setContent {
            SflixTvTheme {
                App(intentUri = intent?.data)
                val update by viewModel.updateState.collectAsStateWithLifecycle()
                when (val state = update) {
                    is UpdateState.Available -> UpdateAppDialog(state.release, showLater = true, onUpdate = { viewModel.installUpdate(this) }, onLater = viewModel::resetInstallState)
                    is UpdateState.Downloading -> Text("${stringResource(R.string.update_downloading)} ${(state.progress * 100).toInt()}%")
                    UpdateState.Installing -> Text(stringResource(R.string.update_installing))
                    else -> Unit
                }
            }
        }
    }

    /** Resumes an update that waited for the install permission in the settings. */
    override fun onResume() {
        super.onResume()
        viewModel.handleResume(this)
    }
}
