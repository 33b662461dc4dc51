package com.telleto.sflixtv.app

import androidx.compose.runtime.DisposableEffectResult

/**
 * [DisposableEffectResult] that clears the player data held in
 * [SharedAppViewModel] when the effect leaves composition.
 */
internal class PlayerDataDisposer(
    private val sharedAppViewModel: SharedAppViewModel,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, and also when its keys change.
     */
    override fun dispose() {
        sharedAppViewModel.clearPlayerData()
    }
}
