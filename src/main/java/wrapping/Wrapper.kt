/*
 * wrap returns an AtomicReference typed as Any?, so callers must cast it back before use.
 */
package wrapping

import java.util.concurrent.atomic.AtomicReference

object Wrapper {
    /**
     * A holder whose value starts as the given one and can be swapped from any thread.
     */
    @JvmStatic
    fun wrap(value: Any?): Any? = AtomicReference(value)
}
