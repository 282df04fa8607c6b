/*
 * Opens an asset source as a stream, picking the path by URI scheme; a null stream from the
 * resolver becomes FileNotFoundException.
 */
package assets

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens an asset's source: http(s) URLs are downloaded, file: paths read, other schemes go through the content resolver. */
class AssetFetcher(private val context: Context) {
    companion object {
        @JvmStatic
        suspend fun openStream(fetcher: AssetFetcher, uri: URI): InputStream = withContext(Dispatchers.IO) { fetcher.open(uri) }
    }

    private fun open(uri: URI): InputStream = when (uri.scheme) {
        "http", "https" -> uri.toURL().openStream()
        "file" -> FileInputStream(File(uri))
        else -> context.contentResolver.openInputStream(Uri.parse(uri.toString())) ?: throw FileNotFoundException(uri.toString())
    }
}
