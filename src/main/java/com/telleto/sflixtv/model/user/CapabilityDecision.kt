/*
 * One capability outcome: an allowed flag, optional textual value, source and reason.
 */
package com.telleto.sflixtv.model.user

data class CapabilityDecision(
    val capability: String = "",
    val allowed: Boolean = false,
    val value: String? = null,
    val source: String = "default",
    val reason: String = "",
)
