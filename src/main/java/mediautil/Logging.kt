/*
 * Sends warnings to the Android log under the caller's tag.
 */
package mediautil

import android.util.Log

object Logging {
    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
