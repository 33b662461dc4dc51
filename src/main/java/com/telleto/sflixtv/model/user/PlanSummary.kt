/*
 * Identifies a plan by key and display name, defaulting to the free plan.
 */
package com.telleto.sflixtv.model.user

data class PlanSummary(
    val key: String = "free",
    val name: String = "Free",
)
