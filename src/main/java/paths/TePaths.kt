/*
 * Keeps the context it was built with and returns it from app.
 */
package paths

import android.content.Context

/** The app's paths, found from its context. */
class TePaths(private val context: Context) {
    fun app(): Context = context
}
