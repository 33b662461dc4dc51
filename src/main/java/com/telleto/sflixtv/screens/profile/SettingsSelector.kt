/*
 * Defines the settings pickers and the options each one offers. Every entry has a display title,
 * and options() builds its list of SelectionOption choices. The option whose value equals the
 * current setting is marked selected.
 */
package com.telleto.sflixtv.screens.profile

import com.telleto.sflixtv.ui.SelectionOption

internal enum class SettingsSelector(val title: String) {
    TIMEOUT("Video Connection Timeout"),
    BUFFER("Buffering Strategy"),
    STARTUP("Startup Screen"),
    SAFE_AREA("Overscan / Safe Area"),
    EPG_SYNC("EPG Sync Interval");

    /**
     * Callers pass all current settings, but each entry reads only its own one. If the current
     * value is not among the choices, no option is selected; for example, timeout 45 selects
     * nothing.
     */
    fun options(
        timeout: Int,
        strategy: String,
        startup: String,
        safeArea: Int,
        epgInterval: Int = 12
    ): List<SelectionOption> = when (this) {
        // With timeout = 60, "60s" (value "60") is selected; the value is the seconds as a string.
        SettingsSelector.TIMEOUT -> listOf(30, 60, 90, 120, 180, 300).map { s ->
            SelectionOption(label = "${s}s", value = s.toString(), isSelected = s == timeout)
        }
        // Matching is an exact, case-sensitive string comparison against the stored strategy.
        SettingsSelector.BUFFER -> listOf(
            SelectionOption("Standard", "standard", isSelected = strategy == "standard"),
            SelectionOption("Fast Start", "fast_start", isSelected = strategy == "fast_start"),
            SelectionOption("Stable", "stable", isSelected = strategy == "stable"),
            SelectionOption("Aggressive", "aggressive", isSelected = strategy == "aggressive")
        )
        SettingsSelector.STARTUP -> listOf(
            SelectionOption("Home", "home", isSelected = startup == "home"),
            SelectionOption("IPTV", "iptv", isSelected = startup == "iptv"),
            SelectionOption("Library", "library", isSelected = startup == "library")
        )
        // A value of 0 is labelled "Fullscreen"; the others are shown in dp, so safeArea = 16
        // selects "16dp".
        SettingsSelector.SAFE_AREA -> listOf(0, 8, 16, 24, 32, 48).map { dp ->
            SelectionOption(
                label = if (dp == 0) "Fullscreen" else "${dp}dp",
                value = dp.toString(),
                isSelected = dp == safeArea
            )
        }
        // The default epgInterval of 12 selects "Every 12h" when the caller omits it.
        SettingsSelector.EPG_SYNC -> listOf(6, 12, 24, 48).map { h ->
            SelectionOption(label = "Every ${h}h", value = h.toString(), isSelected = h == epgInterval)
        }
    }
}
