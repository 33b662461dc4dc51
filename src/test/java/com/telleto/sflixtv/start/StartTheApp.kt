/*
 * Launches MainActivity with no setup and lets it settle. It then prints every text on the first
 * screen and saves a PNG capture of the root.
 */
package com.telleto.sflixtv.start

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.telleto.sflixtv.activities.main.MainActivity
import com.telleto.sflixtv.testing.StandinBackendTest
import com.telleto.sflixtv.testing.TV
import com.telleto.sflixtv.testing.texts
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`./build.sh -Pstart`): runs the app on Robolectric, its host, against
 * the stand-in backend, prints the text on the first screen and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = TV)
class StartTheApp : StandinBackendTest() {
    /**
     * createAndroidComposeRule launches MainActivity itself, so no launchApp call is needed.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        // A wall-clock pause between two idle waits gives work not tracked by the compose idle
        // state time to finish before the screen is read.
        Thread.sleep(1500)
        compose.waitForIdle()
        println("The screen shows:")
        compose.texts().forEach { println("  $it") }
        val shot = File("target/start-screenshot.png")
        shot.outputStream().use {
            // The NATIVE graphics mode lets captureToImage render real pixels under Robolectric;
            // the quality of 100 does not matter for PNG.
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot: ${shot.absolutePath}")
    }
}
