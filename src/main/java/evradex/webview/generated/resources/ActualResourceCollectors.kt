/*
 * Maps resource names to Compose resource handles, with one map per resource kind (drawables,
 * strings, string arrays, plurals, fonts), each an extension property on Res. Each map is built on
 * its first access through lazy and then reused. All five are empty, so any lookup by name returns
 * null.
 */
package evradex.webview.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Typed as read-only Map even though mutableMapOf builds it, so callers can only read it.
 */
@OptIn(kotlin.concurrent.Volatile::class, org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy { mutableMapOf(
  
) }

/**
 * Same lazy pattern as the drawable map, keyed by string resource name.
 */
@OptIn(kotlin.concurrent.Volatile::class, org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by lazy { mutableMapOf(
  
) }

@OptIn(kotlin.concurrent.Volatile::class, org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { mutableMapOf(
  
) }

@OptIn(kotlin.concurrent.Volatile::class, org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { mutableMapOf(
  
) }

/**
 * Font lookups behave like the others: an empty map, so a missing key gives null.
 */
@OptIn(kotlin.concurrent.Volatile::class, org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by lazy { mutableMapOf(
  
) }
