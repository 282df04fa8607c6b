/*
 * A javax.inject.Provider keyed by kind: each get() builds a new DebuggingOverlayManager for kind
 * 26 and throws IllegalArgumentException for any other kind.
 */
package reactpackages

import com.facebook.react.views.debuggingoverlay.DebuggingOverlayManager
import javax.inject.Provider

/**
 * Creates a view manager when it is first needed: 26 the debugging overlay's.
 */
class ViewManagerProvider(private val kind: Int) : Provider<Any> {
    override fun get(): Any =
        when (kind) {
            26 -> DebuggingOverlayManager()
            else -> throw IllegalArgumentException("No view manager of kind $kind")
        }
}
