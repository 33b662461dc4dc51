package com.telleto.sflixtv.activities.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.telleto.sflixtv.app.App
import com.telleto.sflixtv.theme.SflixTvTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent { SflixTvTheme { App(intentUri = intent?.data) } }
    }
}
