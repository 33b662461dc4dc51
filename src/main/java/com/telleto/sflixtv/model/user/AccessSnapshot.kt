/*
 * Bundles account status, plan, roles, permissions and capability decisions, with lookups that
 * fall back to caller defaults.
 */
package com.telleto.sflixtv.model.user

data class AccessSnapshot(
    val accountStatus: String = "active",
    val plan: PlanSummary = PlanSummary(),
    val roles: List<String> = emptyList(),
    val permissions: List<String> = emptyList(),
    val capabilities: Map<String, CapabilityDecision> = emptyMap(),
) {
    fun isAllowed(key: String, default: Boolean = true): Boolean {
        return capabilities[key]?.allowed ?: default
    }

    fun number(key: String, default: Long): Long {
        // A missing key, a null value or non-numeric text such as "abc" all return default.
        return capabilities[key]?.value?.toLongOrNull() ?: default
    }
}
