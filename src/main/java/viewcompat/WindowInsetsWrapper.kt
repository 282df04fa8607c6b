/*
 * Wraps WindowInsets so that callers read the insets of a type mask through impl.insetsOf.
 */
package viewcompat

import android.graphics.Insets
import android.view.WindowInsets

/**
 * Window insets as a view receives them; impl reads the insets of the given type mask.
 */
class WindowInsetsWrapper(insets: WindowInsets) {
    val impl = Impl(insets)

    class Impl(val insets: WindowInsets) {
        fun insetsOf(typeMask: Int): Insets = insets.getInsets(typeMask)
    }
}
