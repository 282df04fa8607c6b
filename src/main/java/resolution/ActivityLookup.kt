/*
 * Has a single abstract method, so a Kotlin lambda can implement it directly.
 */
package resolution

import android.content.Context

/** Finds a value for a context, or null when it has none. */
fun interface ActivityLookup {
    fun get(context: Context): Any?
}
