/*
 * Resolves resource files kept under one fixed composeResources folder. readBytes suspends while
 * it loads a file's bytes, and getUri returns a location string. Both prepend the same prefix to a
 * relative path.
 */
package io.github.dranevia.youtubeplayer_compose.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object Res {
  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/io.github.dranevia.youtubeplayer_compose.generated.resources/$path")

  fun getUri(path: String): String = getResourceUri("composeResources/io.github.dranevia.youtubeplayer_compose.generated.resources/$path")

  /**
   * These are empty holder objects, one per resource kind. The annotation means callers must opt
   * in before using them.
   */
  @InternalResourceApi
  internal object array

  @InternalResourceApi
  internal object drawable

  @InternalResourceApi
  internal object font

  @InternalResourceApi
  internal object plurals

  @InternalResourceApi
  internal object string
}
