package caching

import android.net.Uri

/**
 * An image cache key for a URI.
 */
class UriKey(private val uri: Uri) : B1.a_2 {
    fun containsUri(uri: Uri): Boolean = this.uri == uri
}
