/*
 * A cache key that wraps one Uri; containsUri compares by Uri equality.
 */
package caching

import android.net.Uri
import com.facebook.cache.common.CacheKey

/**
 * An image cache key for a URI.
 */
class UriKey(private val uri: Uri) : CacheKey {
    fun containsUri(uri: Uri): Boolean = this.uri == uri
}
