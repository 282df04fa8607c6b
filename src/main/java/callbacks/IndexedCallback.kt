/*
 * A fallback that never rethrows: every failure is logged at warning level under the TaskRunner
 * tag, with the stack trace.
 */
package callbacks

import android.util.Log
import tasks.Fallback

/** Fallback of the step numbered [index]: logs the failure, and the step gives null. */
class IndexedCallback(private val index: Int) : Fallback {
    override fun onFailure(error: Exception): Any? {
        Log.w("TaskRunner", "Step $index failed", error)
        return null
    }
}
