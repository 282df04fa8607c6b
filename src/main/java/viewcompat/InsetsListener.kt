/*
 * Lets a view consume window insets and pass the rest on to its children.
 */
package viewcompat

import android.view.View

/**
 * Applies window insets to a view and returns the insets left for its children.
 */
interface InsetsListener {
    fun handleInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper
}
