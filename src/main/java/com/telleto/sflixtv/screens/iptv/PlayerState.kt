/*
 * Closed set of playback states in which only Error carries data: a message describing the
 * failure.
 */
package com.telleto.sflixtv.screens.iptv

sealed class PlayerState {
  object Idle : PlayerState()

  object Loading : PlayerState()

  object Playing : PlayerState()

  object Buffering : PlayerState()

  data class Error(val message: String) : PlayerState()
}
