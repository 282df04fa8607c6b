package caching

import android.net.Uri

/**
 * An image cache key for one or more URIs.
 */
class UriKey(private val uris: List<Uri>) : B1.a_2 {
    constructor(uri: Uri) : this(listOf(uri))

    fun containsUri(uri: Uri): Boolean = uris.contains(uri)
}
