/*
 * Catalog sort orders, each paired with a lowercase string held in apiValue.
 */
package com.telleto.sflixtv.model.film

enum class CatalogSort(val apiValue: String) {
    POPULAR("popular"),
    NEWEST("newest"),
    OLDEST("oldest"),
    RATING("rating")
}
