/*
 * Res is the root for generated resources, with one nested object per resource category. Its two
 * helpers add a fixed resource directory in front of a relative path before handing it to the
 * Compose resources library.
 */
package evradex.webview.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res  {
  public object array 

  public object drawable 

  public object font 

  public object plurals 

  public object string 

  /**
   * Suspends while reading. For example, "a.png" is read from
   * "composeResources/evradex.webview.generated.resources/a.png".
   */
  @InternalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/evradex.webview.generated.resources/" + path)

  /**
   * Uses the same prefix as readBytes, so both resolve identical locations.
   */
  @InternalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/evradex.webview.generated.resources/" + path)
}
